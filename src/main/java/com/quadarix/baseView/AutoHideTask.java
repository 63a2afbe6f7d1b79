/*
 * Delayed task that collapses the given home category row when it runs, by calling setExpanded
 * with false as its first argument.
 */
package com.quadarix.baseView;

import com.quadarix.model.DelayedTask;

/**
 * Collapses the home category row after it has been left alone.
 */
class AutoHideTask implements DelayedTask {
	final HomeCategoryLayout layout;

	AutoHideTask(HomeCategoryLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.setExpanded(false, true);
	}
}
