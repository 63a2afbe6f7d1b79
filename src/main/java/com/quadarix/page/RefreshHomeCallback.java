/*
 * Runs when ThemeHelper fires the feature callback and reruns loadFeatureData, which may refresh
 * from saved prefs without making a request.
 */
package com.quadarix.page;

import com.quadarix.model.DelayedTask;

class RefreshHomeCallback implements DelayedTask {
	final HomePage page;
	RefreshHomeCallback(HomePage homePage){
		page = homePage;
	}

	@Override
	public void run() {
		page.loadFeatureData();
	}

}
