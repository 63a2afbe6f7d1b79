/*
 * Delayed task bound to one layout; each run only calls refreshProgress for the sports pack and
 * never reschedules itself.
 */
package com.quadarix.baseView;

import com.quadarix.model.DelayedTask;

/**
 * Ticks while the sports resource pack downloads: keeps the progress toast current and, once the
 * pack is ready, clears the loading state.
 */
class SportsRefreshTask implements DelayedTask {
	final HomeCategoryLayout layout;

	SportsRefreshTask(HomeCategoryLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.refreshProgress("sports");
	}
}
