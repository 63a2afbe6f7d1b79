/*
 * Two callbacks: one for a confirmed choice together with its index, one for each focus move.
 */
package com.quadarix.baseView;

/**
 * Told by a pause strip which item was chosen with OK (with its index) and which item the focus
 * moved to.
 */
public interface ItemSelectListener {
	void onItemSelected(Object item, int index);

	void onItemChanged(Object item);
}
