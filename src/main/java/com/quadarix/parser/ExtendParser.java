/*
 * Reads praise and tread counts from a status-checked response into one shared PraiseInfo and
 * derives the two percentages from them. A negative status reports 1 and leaves the earlier
 * values.
 */
package com.quadarix.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.PraiseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendParser extends BaseParser {
	private static ExtendParser instance = null;
	private String tag = "ExtendParser";
	private PraiseInfo praise = new PraiseInfo();
	
	public static ExtendParser getInstance() {
		if (instance == null) {
			instance = new ExtendParser();
		}
		
		return instance;
	}
	
	public PraiseInfo getPraise() {
		return this.praise;
	}
	
	@Override
	public void run() {
		try {
			JSONObject obj = new JSONObject(this.responseData);
			if (obj.getInt("status") < 0) {
				notifyResult(1);
				return;
			}
			
			JSONObject data = obj.getJSONObject("data");
			praise.praiseTimes = data.getInt("praiseTimes");
			praise.treadTimes = data.getInt("treadTimes");
			// The percentage is truncated toward zero: 2 praises and 1 tread give 200/3 = 66.67,
			// stored as 66, so tread becomes 34. With both counts zero, the float division yields
			// NaN, and the int cast turns that into 0.
			praise.praisePercent = (int)((float)(praise.praiseTimes * 100) / (praise.praiseTimes + praise.treadTimes));
			// Nobody rated yet gives 0 for both.
			praise.treadPercent = praise.praiseTimes + praise.treadTimes == 0 ? 0 : 100 - praise.praisePercent;
			
			notifyResult(2);
		} catch (JSONException e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parse error");
		}
	}
}
