/*
 * Runs when ThemeHelper fires the periodic callback. It reloads the home and lower bar data only
 * while ThemeHelper is not paused, and reloads categories whenever featureEnabled is set, paused
 * or not.
 */
package com.quadarix.page;

import com.quadarix.model.DelayedTask;

class PeriodicCheckCallback implements DelayedTask {
	final HomePage page;
	
	PeriodicCheckCallback(HomePage homePage){
		page = homePage;
	}

	@Override
	public void run() {
		if (page.eventBus != null && !page.eventBus.isPaused()) {
			page.loadHomeData();
			page.loadSecondaryData();
		}
		if (page.featureEnabled) {
			page.loadCategories();
		}
	}

}
