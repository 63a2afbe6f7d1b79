/*
 * Delayed task that, when run, asks the home category layout to refresh its progress for the pack
 * named kids.
 */
package com.quadarix.baseView;

import com.quadarix.model.DelayedTask;

/**
 * Ticks while the kids resource pack downloads: keeps the progress toast current and, once the
 * pack is ready, clears the loading state.
 */
class KidsRefreshTask implements DelayedTask {
	final HomeCategoryLayout layout;

	KidsRefreshTask(HomeCategoryLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.refreshProgress("kids");
	}
}
