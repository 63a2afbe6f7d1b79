/*
 * Parses a top-level JSON array of {source, playUrl[]} objects into NamedList entries kept in the
 * singleton's sourceList. When optimizationType is 0, its default, the raw response is also stored
 * through saveCache under "sourceOptimizationList". The list is cleared at the start of each run,
 * so a failure midway leaves only the entries read before the error.
 */
package com.quadarix.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.NamedList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceOptimizationParser extends BaseParser {

	private String tag = "SourceOptimizationParser";
	private static SourceOptimizationParser instance = null;
	private ArrayList sourceList = new ArrayList();
	/**
	 * Set through setOptimizationType before run; any non-zero value skips caching.
	 */
	private int optimizationType = 0;

	public static SourceOptimizationParser getInstance() {
		if (instance == null) {
			instance = new SourceOptimizationParser();
		}
		return instance;
	}

	public void setOptimizationType(int type) {

		optimizationType = type;
	}

	public ArrayList getSourceList() {
		return sourceList;
	}

	public void clearSourceList() {
		sourceList.clear();
	}

	@Override
	public void run() {

		try {

			clearSourceList();
			JSONArray array = new JSONArray(responseData);
			for (int i = 0; i < array.length(); i++) {

				NamedList namedList = new NamedList();
				ArrayList list = new ArrayList();
				JSONObject item = (JSONObject) array.opt(i);
				namedList.name = item.getString("source");
				JSONArray jsonList = item.getJSONArray("playUrl");
				list.clear();
				for (int ind = 0; ind < jsonList.length(); ind++) {
					// Each URL is stored through toString, so a non-string entry becomes its JSON
					// text.
					list.add(jsonList.opt(ind).toString());
				}
				namedList.items = list;
				sourceList.add(namedList);
			}

			switch (optimizationType) {
			case 0:

				saveCache("sourceOptimizationList", responseData);
				break;

			default:
				break;
			}

			notifyResult(2);
		} catch (JSONException e) {
			StatLogger.logDebug(tag, "parse error");
			notifyResult(1);
		}
	}
}
