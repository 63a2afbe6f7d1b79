/*
 * Single-method callback a paged grid uses for both page changes and upward exits.
 */
package com.quadarix.baseView;

/**
 * Told the events of a paged grid: 5 with the new page index on a page change, or 1 with -1 when
 * the focus leaves the grid upwards.
 */
public interface PageChangeListener {
	void onPageScroll(int type, int index);
}
