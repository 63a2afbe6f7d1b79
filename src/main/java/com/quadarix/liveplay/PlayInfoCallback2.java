package com.quadarix.liveplay;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;

class PlayInfoCallback2 implements StateListener {
	@Override
	public void onStateChanged(int newState) {
		// Ignored once the controller is released or has no messageHandler.
		if ((!this.owner.isReleased) && (this.owner.messageHandler != null)) {
			if (newState == 2) {
				StatLogger.logDebug("VodPlayController",
						"initPlayInfoCallback" + " success");
				this.owner.currentVideo = RequestHelper.getInstance()
						.getPlayInfo();
				if ((this.owner.currentVideo != null)
						&& (this.owner.currentVideo.sources.size() > 0)) {
					this.owner.showPauseView();
					this.owner.applyPlayInfo();
					return;
				}
			}
			// While retryCount is below 1, message 20 is resent after 50 ms. After that,
			// message 0 goes to the handler.
			if (this.owner.retryCount < 1) {
				this.owner.messageHandler.sendEmptyMessageDelayed(20, 50L);
			} else {
				StatLogger.logDebug("VodPlayController", "parse playInfo error");
				this.owner.isRetrying = true;
				if (this.owner.handler != null) {
					this.owner.handler.sendEmptyMessage(0);
				}
			}
		}
	}

	PlayInfoCallback2(VodPlayController owner) {
		this.owner = owner;
	}

	final VodPlayController owner;
}
