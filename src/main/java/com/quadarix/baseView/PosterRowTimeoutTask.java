/*
 * Its run clears worldCupActive, so PosterRowHandler then only records the codes of later progress
 * messages, and dismisses the toast.
 */
package com.quadarix.baseView;

import com.quadarix.helper.ToastManager;
import com.quadarix.model.DelayedTask;

/**
 * Closes the row's loading toast when it has stayed up too long.
 */
class PosterRowTimeoutTask implements DelayedTask {
	final PosterFocusRow row;

	PosterRowTimeoutTask(PosterFocusRow row) {
		this.row = row;
	}

	@Override
	public void run() {
		row.worldCupActive = false;
		ToastManager.getInstance().dismiss();
	}
}
