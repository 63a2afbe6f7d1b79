/*
 * Starts the page's refresh timer when the result is 0 and ignores every other result.
 */
package com.quadarix.page;

import com.quadarix.account.callback.ResultCallback;

class ResultListener implements
		ResultCallback {
	private final HistoryPage page;

	ResultListener(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void onResult(int result) {
		switch (result) {
		case 0:
			page.startRefreshTimer();
			break;
		default:
			break;
		}
	}
}
