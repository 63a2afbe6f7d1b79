/*
 * Delayed task that, when run, sends view states 26 and then 28 to the control's view.
 */
package com.quadarix.i.live;

import com.quadarix.model.DelayedTask;

class RefreshPlaylistCallback implements DelayedTask {
	final KidLivePlayControl control;

	RefreshPlaylistCallback(KidLivePlayControl control) {
		this.control = control;
	}

	@Override
	public void run() {
		control.controlView.handleState(26);
		control.controlView.handleState(28);
	}
}
