/*
 * Single-method callback naming the home poster row's target page.
 */
package com.quadarix.baseView;

/**
 * Told which page of the home poster row to scroll to: 0 the first, 1 the second.
 */
public interface PageScrollListener {
	void onPageChange(int page);
}
