/*
 * Ignores the state it receives and reads the latest air quality from RequestHelper, showing it on
 * the weather view. So it updates the view on every call, failures included, with whatever data is
 * stored.
 */
package com.quadarix.page;

import com.quadarix.model.AirQuality;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;

class WeatherInfoCallback implements StateListener {
	
	final HomePage page;
	
	WeatherInfoCallback(HomePage homePage){
		page = homePage;
	}

	@Override
	public void onStateChanged(int state) {
		AirQuality aq = RequestHelper.getInstance().getAirQuality();
		page.weatherView.setWeather(aq);
	}
}
