/*
 * Delayed task that sets the layout's animState back to 0 when it runs and touches no other state.
 */
package com.quadarix.baseView;

import com.quadarix.model.DelayedTask;

/**
 * Ends the page-switch guard of a ListPosterLayoutView, so the next page key is taken.
 */
class ListPosterStepTask implements DelayedTask {
	final ListPosterLayoutView view;

	ListPosterStepTask(ListPosterLayoutView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.animState = 0;
	}
}
