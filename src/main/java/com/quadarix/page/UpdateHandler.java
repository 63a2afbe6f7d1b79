/*
 * Handles message 0, such as the one RefreshTask posts, by showing the loading view with true and
 * making it the active account view. Other messages are ignored.
 */
package com.quadarix.page;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	private final HistoryPage page;

	UpdateHandler(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			page.codeLoadingView.showPage(true, "");
			page.showAccountView(page.codeLoadingView.getId());
			break;
		default:
			break;
		}
	}
}
