/*
 * Background parser that reads responseData as JSON in the mode chosen by setMode. Mode 0 builds a
 * list of MatchItem with country and date, and mode 1 groups TennisMatch entries by Type into a
 * map of lists. Both call notifyResult(1) on a negative status or any exception, and
 * notifyResult(2) after a full parse. setMode must come before run, because it creates the
 * container that run fills. reset clears the current mode's data and returns to mode 0.
 */
package com.quadarix.sport.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.MatchItem;
import com.quadarix.model.TennisMatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchParser extends BaseParser {
	private String tag = "SportMatchParser";
	private int mode = 0;
	private ArrayList matches = null;
	private Map tennisMatches = null;

	/**
	 * The list is cleared only after the status check passes, so a negative status leaves earlier
	 * results in place. With no items array, optJSONArray returns null and the loop throws, which
	 * ends in notifyResult(1).
	 */
	private void parseMatchList() {
		try {
			JSONObject json = new JSONObject(responseData);
			if (json.optInt("status") < 0) {
				notifyResult(1);
				return;
			}
			matches.clear();
			JSONArray match_list = json.optJSONArray("items");
			for (int i = 0; i < match_list.length(); i++) {
				JSONObject itemJson = (JSONObject) match_list.opt(i);
				MatchItem realMatch = new MatchItem();
				realMatch.country = itemJson.optString("Country");
				realMatch.date = itemJson.optString("Date");
				matches.add(realMatch);
			}
			StatLogger.logDebug(tag, "parseMatch_F1 size:" + matches.size());
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parseMatch_F1 error");
		}
	}

	private void parseTennisMatches() {
		try {
			JSONObject json = new JSONObject(responseData);
			if (json.optInt("status") < 0) {
				notifyResult(1);
				return;
			}
			JSONArray match_list = json.optJSONArray("items");
			tennisMatches.clear();
			for (int i = 0; i < match_list.length(); ++i) {
				JSONObject item = (JSONObject) match_list.opt(i);
				TennisMatch match = new TennisMatch();
				String type = item.optString("Type");
				// Items with the same Type share one list. For example, items typed A, B, A give
				// two keys: A with a list of 2 and B with a list of 1.
				if (!tennisMatches.containsKey(type)) {
					ArrayList typeMatches = new ArrayList();
					tennisMatches.put(type, typeMatches);
				}
				match.title = item.optString("Title");
				match.area = item.optString("Area");
				match.areaType = item.optString("AreaType");
				match.date = item.optString("Date");
				ArrayList typeMatches = (ArrayList) tennisMatches.get(type);
				typeMatches.add(match);
			}
			// The logged size counts Type groups, not matches.
			StatLogger.logDebug(tag, "parseMatch_tennis size" + tennisMatches.size());
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parseMatch_tennis error");
		}
	}

	public ArrayList getMatches() {
		return matches;
	}

	/**
	 * Creates only the chosen mode's container and keeps any that already exists. Other mode
	 * numbers create nothing and make run do nothing.
	 */
	public void setMode(int modeNum) {
		this.mode = modeNum;
		switch (this.mode) {
		case 0:
			if (matches == null) {
				matches = new ArrayList();
			}
			break;
		case 1:
			if (tennisMatches == null) {
				tennisMatches = new HashMap();
			}
			break;
		}
	}

	public ArrayList getTennisMatches(String type) {
		return tennisMatches != null ? (ArrayList) tennisMatches.get(type) : null;
	}

	/**
	 * Always drops back to mode 0 afterwards, so the next run parses the match list unless setMode
	 * is called again.
	 */
	public void reset() {
		switch (mode) {
		case 0:
			if (matches != null) {
				matches.clear();
			}
			break;
		case 1:
			if (tennisMatches != null) {
				tennisMatches.clear();
			}
			break;
		}
		this.mode = 0;
	}

	@Override
	public void run() {
		switch (this.mode) {
		case 0:
			parseMatchList();
			break;
		case 1:
			parseTennisMatches();
			break;
		}
	}
}
