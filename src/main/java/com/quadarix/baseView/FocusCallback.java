package com.quadarix.baseView;

/**
 * Told the poster wall's events: 5 with the new page index on a page change, 6 with -1 on a focus
 * change, or a key code with -1 for a key that left the wall.
 */
public interface FocusCallback {
	void onPageEvent(int event, int page);
}
