/*
 * Handles each answer to the danmu data request made by registerDataListener. State 2 sets
 * prepared and, offline, posts positionCallback after the delay from getDanmuDataTotal; any other
 * state retries after 1000 when online.
 */
package com.quadarix.i.live;

import com.quadarix.helper.StateListener;
import com.quadarix.helper.UrlRequestHelper;

class ConnectionCallback implements StateListener {
	final PlayControl playControl;
	ConnectionCallback(PlayControl playControl) {
		this.playControl = playControl;
	}
	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			playControl.prepared = true;
			if (!playControl.isOnlineMode) {
				int currTime = UrlRequestHelper.getInstance().getDanmuDataTotal();
				playControl.positionTimer.postAfterDelay(currTime, playControl.positionCallback);
			}
		} else {
			if (playControl.isOnlineMode) {
				playControl.positionTimer.postAfterDelay(1000, playControl.positionCallback);
			}
		}
	}
}
