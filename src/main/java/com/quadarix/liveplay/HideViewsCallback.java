/*
 * Delayed task that hides the owner's play control layout and progress view together when it runs.
 */
package com.quadarix.liveplay;

import android.view.View;

import com.quadarix.model.DelayedTask;

class HideViewsCallback implements DelayedTask {
	@Override
	public void run() {
		this.owner.playControlLayout.setVisibility(View.GONE);
		this.owner.progressView.setVisibility(View.GONE);
	}

	HideViewsCallback(VodPlayController owner) {
		this.owner = owner;
	}

	final VodPlayController owner;
}
