/*
 * When told state 2, takes the weather code from the helper's location store and requests both PM
 * and regular weather for it, using the helper's callbacks.
 */
package com.quadarix.helper;

class ReadyStateListener implements StateListener {
	final RequestHelper helper;

	ReadyStateListener(RequestHelper requestHelper) {
		helper = requestHelper;
	}

	@Override
	public void onStateChanged(int i) {
		if (i == 2) {
			String location = helper.locationStore.getWeatherCode();
			helper.requestPmWeather(location, helper.pmWeatherCallback);
			helper.requestWeather(location, helper.weatherCallback);
		}
	}
}
