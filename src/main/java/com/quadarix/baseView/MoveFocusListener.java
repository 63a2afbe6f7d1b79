/*
 * Single-method callback interface carrying one focus-move notification.
 */
package com.quadarix.baseView;

/**
 * Told the slot index that the focus of an AlbumPosterScollView moved to.
 */
public interface MoveFocusListener {
	void onFocusMoved(int index);
}
