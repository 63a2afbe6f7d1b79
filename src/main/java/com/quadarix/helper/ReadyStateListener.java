package com.quadarix.helper;

class ReadyStateListener implements StateListener {
	final RequestHelper helper;

	ReadyStateListener(RequestHelper requestHelper) {
		helper = requestHelper;
	}

	@Override
	public void onStateChanged(int i) {
		// Only state 2 triggers the fetch. Both weather requests use the same stored location.
		if (i == 2) {
			String location = helper.locationStore.getValue();
			helper.requestPmWeather(location, helper.weatherCodeCallback);
			helper.requestWeather(location, helper.weatherCallback);
		}
	}
}
