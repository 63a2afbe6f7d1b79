/*
 * Package-private callback that receives the new index when it changes.
 */
package com.quadarix.baseView.detailsPage;

interface IndexChangeListener {

	void onIndexChanged(int newIndex);
}
