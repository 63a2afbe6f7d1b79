/*
 * Declares a single callback that passes a boolean visibility flag.
 */
package com.quadarix.baseView.detailsPage.douban;

public interface VisibilityListener {
	void setVisible(boolean visible);
}
