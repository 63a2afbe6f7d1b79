/*
 * Single callback carrying the row that was left and the row now selected.
 */
package com.quadarix.baseCtrl;

/**
 * Told when the selected row of a settings menu moves.
 */
public interface OnSelectionChangeListener {
	void onSelectionChanged(int previous, int current);
}
