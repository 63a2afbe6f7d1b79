/*
 * PositionFilter that accepts a position only when a SpecialKeyListener is set and that listener
 * returns true for it.
 */
package com.quadarix.baseView;

import com.quadarix.model.PositionFilter;

/**
 * Passes the walls' special-key questions to the layout's SpecialKeyListener.
 */
class ListPosterSpecialKeyFilter implements PositionFilter {
	final ListPosterLayoutView view;

	ListPosterSpecialKeyFilter(ListPosterLayoutView view) {
		this.view = view;
	}

	@Override
	public boolean accept(int i) {
		// With no listener, every position is rejected.
		return view.specialKeyCallback != null && view.specialKeyCallback.onSpecialKey(i);
	}
}
