/*
 * Delayed task that resets the buffer timer and hides loading, clearing the playback-loading flag
 * first.
 */
package com.quadarix.i.live;

import com.quadarix.model.DelayedTask;

class PlayerStopListener implements DelayedTask {
	final BasePlayControl owner;


	PlayerStopListener(BasePlayControl owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.bufferTimer.reset();
		owner.isShowLoadingOnPlay = false;
		owner.showLoading(false);
	}
}
