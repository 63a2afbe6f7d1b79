/*
 * Handles the result of a live channel request, using the control's sourceType field as a retry
 * budget.
 */
package com.quadarix.i.live;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.StateListener;

class ChannelResultListener implements StateListener {
	final LivePlayControl control;

	ChannelResultListener(LivePlayControl control) {
		this.control = control;
	}

	@Override
	public void onStateChanged(int stateCode) {
		StatLogger.logDebug(control.tag, "liveChannelCb result:" + stateCode);
		// Counts down the remaining retries on every result
		int retry = control.sourceType - 1;
		control.sourceType = retry;
		if (stateCode == 2) {
			control.sourceType = 1;
			control.errorType = 0;
			RequestHelper.getInstance().getLiveChannels();
		} else {
			control.errorType = 5;
			// Example: with sourceType 1, a first failure leaves 0 and restarts the timer; a
			// second leaves -1, which resets it to 1 and reports the error.
			if (retry < 0) {
				control.sourceType = 1;
				control.onPlayError(true);
			} else {
				control.toggleStateTimer(true);
			}
		}
	}
}
