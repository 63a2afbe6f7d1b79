/*
 * Starts the page's first data loads. Collections use sourceType 1 when already synced. Otherwise
 * sourceType is 0, and the list is requested online or the videos update is requested offline.
 * History is requested the same way unless isHistoryNeedUpdate is true, in which case
 * clearListener gets state 2 directly. Tag action 5 is sent last.
 */
package com.quadarix.page;

import android.util.Log;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.DelayedTask;

class StartupListener implements DelayedTask {
	private final HistoryPage page;

	StartupListener(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		// collect status
		if (RequestHelper.getInstance().isCollectSynced()) {
			page.sourceType = 1;
		} else {
			page.sourceType = 0;
			if (ToastManager.getInstance().isNetworkAvailable()) {
				RequestHelper.getInstance().requestCollectList(false,
						page.accountListener);
			} else {
				RequestHelper.getInstance().requestVideosUpdate(
						page.dayListener2);
			}
		}

		// history status
		Log.d(page.logTag, "3");
		if (!RequestHelper.getInstance().isHistoryNeedUpdate()) {
			if (ToastManager.getInstance().isNetworkAvailable()) {
				RequestHelper.getInstance().requestHistory(false,
						page.dayListener);
			} else {
				RequestHelper.getInstance().requestKidsQueue(page.dayListener);
			}
		} else {
			page.clearListener.onStateChanged(2);
		}
		page.tagLayoutListener.onTagAction(5, false, null);
	}
}
