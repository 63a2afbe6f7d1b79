/*
 * Runs as the delayed check that HomePage.checkHomeData posts 1000 ms after finding home data in
 * state 1. It reads the current home data state again and either keeps waiting, shows the data and
 * loads categories, or hands over to the retry path.
 */
package com.quadarix.page;

import com.quadarix.model.DelayedTask;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;

class HomeDataCheckTimer implements DelayedTask {
	final HomePage page;
	
	HomeDataCheckTimer(HomePage homePage){
		page = homePage;
	}

	@Override
	public void run() {
		// The count rises before the state is read, so the first run sees 1 and a run still at
		// state 1 starts a retry only from the fifth run on.
		page.checkCount++;
		int key = RequestHelper.getInstance().getHomeDataState();

		StatLogger.logDebug(
				"HomePage-",
				"-----checkHomeDataTimerCB------curCheckCount"
						+ "：" + page.checkCount + " dataState:" + key);
		if (key == 1) {
			if (page.checkCount >= 5) {
				// The timer is reset before each hand-off so this check does not fire again
				// alongside the retry or the loaded data.
				page.checkTimer.reset();
				page.retryRequestHomeData();
			}
		} else if (key == 2) {
			page.checkTimer.reset();
			page.categoryView
					.refreshData(com.quadarix.baseView.HomeMainView.DATA_HOME);
			// Categories are requested only after the home data is ready, because loadCategories
			// needs the recommend type it provides.
			page.loadCategories();
		} else if (key == 0 || key == 3) {
			page.checkTimer.reset();
			page.retryRequestHomeData();
		}
	}
}
