/*
 * Run by MultiseasonSeasonList when enter is pressed on the item matching its keyword.
 */
package com.quadarix.baseView.detailsPage;

public interface ItemEnterListener {

	public void onEnterPressed();
}
