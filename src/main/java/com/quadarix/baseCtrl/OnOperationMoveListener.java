/*
 * Edge callbacks: onMoveTop for a move past the first row, onMoveLast past the last.
 */
package com.quadarix.baseCtrl;

/**
 * Told when a settings menu is asked to move past its first or its last row.
 */
public interface OnOperationMoveListener {
	void onMoveTop();

	void onMoveLast();
}
