/*
 * Stores the response's "date" value as a decimal string for getTimeStamp, which returns null
 * before the first run.
 */
package com.quadarix.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeSyncParser extends BaseParser {

	private String tag = "TimeSyncParser";
	private static TimeSyncParser instance = null;
	private String timeStamp;

	public static TimeSyncParser getInstance() {
		if (instance == null) {
			instance = new TimeSyncParser();
		}
		return instance;
	}

	public String getTimeStamp() {

		return timeStamp;
	}

	@Override
	public void run() {
		try {
			JSONObject jsonReader = new JSONObject(responseData);

			// optLong yields 0 when "date" is missing or not numeric, so timeStamp becomes "0"
			// without failing; only invalid JSON reports result 1.
			timeStamp = "" + jsonReader.optLong("date");
			StatLogger.logDebug(tag, "timeStamp:" + timeStamp);

			notifyResult(2);
		} catch (JSONException e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parse error");
		}
	}
}
