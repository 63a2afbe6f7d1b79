/*
 * Handles the answer to requestDanmuQrCode from showLoadingAndProgress. On state 2 it sends the QR
 * code text to the view as command 1 and makes sure sleepTimer exists; otherwise it only logs.
 */
package com.quadarix.i.live;

import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.model.DelayTimer;

class QrCodeCallback implements StateListener {
	final PlayControl playControl;
	QrCodeCallback(PlayControl playControl) {
		this.playControl = playControl;
	}
	@Override
	public void onStateChanged(int state) {
		// 得到二维码的地址从数据请求模块，回调到此
		if (state == 2) {
			StatLogger.logDebug(playControl.logTag, "qrCodeCallback OK");
			playControl.controlView.handleCommand(1, UrlRequestHelper.getInstance().getDanmuQrCodeText());
			if (playControl.sleepTimer == null) {
				playControl.sleepTimer = new DelayTimer();
			}
		} else {
			StatLogger.logDebug(playControl.logTag, "qrCodeCallback eror");
		}
	}
}
