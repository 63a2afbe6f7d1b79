/*
 * Delayed task run after a page slide: it sets lostFocus to true and, when the layout has focus,
 * resets the focus and then turns it on.
 */
package com.quadarix.baseView;

import com.quadarix.model.DelayedTask;

/**
 * Runs after a page slide: keys reach the new page again, and a focused layout puts its focus on
 * the new page's wall, back on its last item when the slot is empty there.
 */
class ListPosterResetTask implements DelayedTask {
	final ListPosterLayoutView view;

	ListPosterResetTask(ListPosterLayoutView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.lostFocus = true;
		if (view.focus) {
			// resetFocus comes before setFocus(true), so the focus lands on the reset item.
			view.resetFocus();
			view.setFocus(true);
		}
	}
}
