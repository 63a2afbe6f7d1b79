/*
 * Runs when sleepTimer fires: it resets the timer through scheduleTimer(false, 0), then sends
 * state 101.
 */
package com.quadarix.i.live;

import com.quadarix.model.DelayedTask;

class PlayTimerCallback implements DelayedTask {
	final PlayControl playControl;
	PlayTimerCallback(PlayControl playControl) {
		this.playControl = playControl;
	}
	@Override
	public void run() {
		// 定时到期：停止计时器并通知控制视图
		playControl.scheduleTimer(false, 0);
		playControl.controlView.handleState(101);
	}
}
