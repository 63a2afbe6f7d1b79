/*
 * Handler that stores each pack's percent in HomeCategoryLayout's static fields and then asks the
 * held layout to redraw that pack. Messages whose obj is neither name are ignored.
 */
package com.quadarix.baseView;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the download progress of a resource pack: obj is the pack ("sports" or "kids") and arg1
 * the percent, 1001 when it is ready.
 */
class RefreshHandler extends Handler {
	final HomeCategoryLayout layout;

	RefreshHandler(HomeCategoryLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		if ("sports".equals(msg.obj)) {
			// The field is static, so every layout instance shares this percent.
			HomeCategoryLayout.sportsPercent = msg.arg1;
			layout.refreshProgress("sports");
		} else if ("kids".equals(msg.obj)) {
			HomeCategoryLayout.kidsPercent = msg.arg1;
			layout.refreshProgress("kids");
		}
	}
}
