/*
 * Per-second tick callback that writes TimeServer's clock string into the time text of the owner
 * it was built with.
 */
package com.quadarix.baseCtrl;

import com.quadarix.helper.SecondTickCallback;
import com.quadarix.helper.TimeServer;

/**
 * Puts the current time into an ExitPageTimeView every second.
 */
class ExitPageTimeTickListener implements SecondTickCallback {
	final ExitPageTimeView owner;

	ExitPageTimeTickListener(ExitPageTimeView owner) {
		this.owner = owner;
	}

	@Override
	public void onSecondTick() {
		owner.timeText.setText(TimeServer.getCurrentClock());
	}
}
