/*
 * Ignores the state it receives and reads the weather info from RequestHelper with
 * getWeather(true), showing it on the weather view. As with the air quality callback, every call
 * updates the view with whatever data is stored.
 */
package com.quadarix.page;

import com.quadarix.model.GroupInfo;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;

class WeatherRefreshCallback implements StateListener {
	final HomePage page;
	
	WeatherRefreshCallback(HomePage homePage){
		page = homePage;
	}

	@Override
	public void onStateChanged(int state) {
		GroupInfo info = RequestHelper.getInstance().getWeather(true);
		page.weatherView.setWeather(info);
	}
}
