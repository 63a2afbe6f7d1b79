/*
 * Single callback carrying the current album page and the total page count.
 */
package com.quadarix.baseView;

/**
 * Told the album page shown and the page count whenever either changes.
 */
public interface ScrollPageListener {
	void onPageChanged(int page, int pageTotal);
}
