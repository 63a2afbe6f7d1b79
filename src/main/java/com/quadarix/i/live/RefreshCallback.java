/*
 * Runs on positionTimer: it requests danmu data again and, offline, pushes the full list to the
 * view.
 */
package com.quadarix.i.live;

import com.quadarix.model.DelayedTask;

class RefreshCallback implements DelayedTask {
	final PlayControl playControl;
	RefreshCallback(PlayControl playControl) {
		this.playControl = playControl;
	}
	@Override
	public void run() {
		playControl.registerDataListener();
		if (!playControl.isOnlineMode) {
			playControl.sendDataList();
		}
	}
}
