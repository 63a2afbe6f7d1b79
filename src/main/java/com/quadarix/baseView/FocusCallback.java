/*
 * One callback carries page changes, focus changes and exits, which the event code tells apart.
 */
package com.quadarix.baseView;

/**
 * Told the poster wall's events: 5 with the new page index on a page change, 6 with -1 on a focus
 * change, or the move code (0 left, 1 up, 2 right, 3 down) with -1 for a move that left the wall.
 */
public interface FocusCallback {
	void onPageEvent(int event, int page);
}
