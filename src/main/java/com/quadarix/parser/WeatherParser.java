/*
 * Parses several weather replies, chosen by the mode set before run: 0 fills today's three-period
 * forecast, 2 a single-entry forecast for another city, 1 reads location codes into app
 * preferences, and 4 reads air quality and picks a display color. Results live in objects created
 * once in the constructor and updated in place, so references taken from the getters stay current.
 * Any mode not listed reads no fields and reports 2.
 */
package com.quadarix.parser;

import com.quadarix.model.AirQuality;
import com.quadarix.model.BaseParser;
import com.quadarix.model.GroupInfo;
import com.quadarix.model.RecommendInfo;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherParser extends BaseParser {

	private String tag = "WeatherParser";
	private static WeatherParser instance = null;
	private GroupInfo todayWeather;
	private GroupInfo otherWeather;
	private AirQuality airQuality;
	private int type;
	private String weatherCode;

	public WeatherParser() {
		this.todayWeather = new GroupInfo();
		this.otherWeather = new GroupInfo();
		this.airQuality = new AirQuality();
		this.type = 0;
		this.todayWeather.items = new ArrayList();
		this.otherWeather.items = new ArrayList();
	}

	public static WeatherParser getInstance() {
		if (instance == null) {
			instance = new WeatherParser();
		}
		return instance;
	}

	public void setMode(int t) {
		this.type = t;
	}

	public GroupInfo getWeather(boolean today) {
		return today ? this.todayWeather : this.otherWeather;
	}

	public String getWeatherCode() {
		return this.weatherCode;
	}

	public AirQuality getAirQuality() {
		return this.airQuality;
	}

	@Override
	public void run() {
		try {
			JSONObject jo = new JSONObject(responseData);
			if (this.type == 0) {
				JSONObject joW = jo.getJSONObject("weatherinfo");
				this.todayWeather.name = joW.getString("city");
				this.todayWeather.id = joW.getString("cityid");

				// Cleared before refilling; if a key is missing partway through, the list keeps
				// the periods already added and 1 is reported.
				this.todayWeather.items.clear();
				for (int i = 0; i < 3; i++) {
					RecommendInfo info = new RecommendInfo();
					info.title = joW.getString("weather" + (i + 1));
					info.image = joW.getString("temp" + (i + 1));
					info.url = joW.getString("wind" + (i + 1));
					// Each period i reads image index 2i+2 and falls back to 2i+1 when that value
					// is 99; for i = 0 it reads img2, then img1 if img2 is 99.
					info.type = joW.getInt("img" + (2 * i + 2));
					if (info.type == 99) {
						info.type = joW.getInt("img" + (2 * i + 1));
					}
					this.todayWeather.items.add(info);
					StatLogger.logDebug(this.tag, "weather" + (i + 1) + ":"
							+ info.title);
				}
			} else if (this.type == 2) {
				JSONObject joW = jo.getJSONObject("weatherinfo");
				this.otherWeather.name = joW.getString("city");
				this.otherWeather.id = joW.getString("cityid");

				this.otherWeather.items.clear();
				RecommendInfo info = new RecommendInfo();
				info.title = joW.getString("weather1");
				info.image = joW.getString("temp1");
				info.url = joW.getString("wind1");
				info.type = joW.getInt("img1");
				this.otherWeather.items.add(info);
				StatLogger
						.logDebug(this.tag, "otherweather:" + info.title);
			} else if (this.type == 1) {
				JSONObject joW = jo.getJSONObject("response");
				int status = joW.getInt("status");
				// Only this mode checks a status; the other modes report 2 whenever their keys are
				// present.
				if (status < 0) {
					notifyResult(1);
					return;
				} else {
					this.weatherCode = joW.getString("weatherCode");
					// The city code is written only when none is stored yet, so an existing value
					// is kept; area and ISP codes are overwritten whenever present.
					if (AppPrefs.getInstance().getCityCode().length() == 0) {
						AppPrefs.getInstance().setCityCode(
								this.weatherCode);
					}
					if (joW.has("areaCode")) {
						AppPrefs.getInstance().setAreaCode(
								joW.getString("areaCode"));
					}
					if (joW.has("ispCode")) {
						AppPrefs.getInstance().setNetworkIsp(
								joW.getString("ispCode"));
					}
					// areaStr is read with getString inside the log call, so a reply without it
					// reports 1 after the preferences above are already written.
					StatLogger.logDebug(this.tag,
							"weatherCode:" + this.weatherCode + " area:"
									+ joW.getString("areaStr"));
				}
			} else if (this.type == 4) {
				this.airQuality.aqi = jo.optInt("aqi");
				this.airQuality.quality = jo.optString("quality");
				StatLogger.logDebug(this.tag, "" + this.airQuality.aqi
						+ " " + this.airQuality.quality);
				// Six quality labels map to colors. Any other label, including the empty string
				// that optString returns when quality is missing, leaves the previous color
				// unchanged.
				if (this.airQuality.quality.equals("优")) {
					this.airQuality.color = "#508018";
				} else if (this.airQuality.quality.equals("良")) {
					this.airQuality.color = "#877c0f";
				} else if (this.airQuality.quality.equals("轻度污染")) {
					this.airQuality.color = "#a15815";
				} else if (this.airQuality.quality.equals("中度污染")) {
					this.airQuality.color = "#b43f2d";
				} else if (this.airQuality.quality.equals("重度污染")) {
					this.airQuality.color = "#5c295c";
				} else if (this.airQuality.quality.equals("严重污染")) {
					this.airQuality.color = "#642514";
				}
				StatLogger.logDebug(this.tag, "weatherPM:"
						+ this.airQuality.aqi + " quality:" + this.airQuality.quality);
			}
			notifyResult(2);
		} catch (JSONException e) {
			notifyResult(1);
			StatLogger.logDebug(this.tag, "parse error");
		}
	}
}
