/*
 * A timer task that posts message 0 to the page handler, so the work runs on that handler's
 * thread.
 */
package com.quadarix.page;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
	private final HistoryPage page;

	RefreshTask(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.handler.sendEmptyMessage(0);
	}
}
