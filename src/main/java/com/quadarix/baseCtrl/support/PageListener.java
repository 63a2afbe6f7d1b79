/*
 * Callback given the index of the newly selected item.
 */
package com.quadarix.baseCtrl.support;

/**
 * Told which item of a pager is selected.
 */
public interface PageListener {
	void onItemSelected(int index);
}
