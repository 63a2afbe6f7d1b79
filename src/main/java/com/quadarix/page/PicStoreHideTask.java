/*
 * Runs from the page's timer after the three-second delay: it resets the timer and hides the pause
 * view.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.model.DelayedTask;

class PicStoreHideTask implements DelayedTask {
	final PicStorePage picStorePage;

	PicStoreHideTask(PicStorePage picStorePage) {
		this.picStorePage = picStorePage;
	}

	@Override
	public void run() {
		picStorePage.scheduleHide(false);
		picStorePage.pauseView.setVisibility(View.INVISIBLE);
	}
}
