/*
 * Runs when ThemeHelper fires the weather callback and repeats both weather requests of
 * loadWeatherData.
 */
package com.quadarix.page;

import com.quadarix.model.DelayedTask;

class ReloadCallback implements DelayedTask {
	
	final HomePage page;

	ReloadCallback(HomePage homePage){
		page = homePage;
	}
	
	@Override
	public void run() {
		page.loadWeatherData();
	}
}
