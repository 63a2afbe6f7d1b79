/*
 * Background parser with three modes set by setMode: 0 reads car team ranks, 1 reads driver ranks,
 * and 2 groups tennis ranks by Type into lists. Each parse checks the status, clears that mode's
 * container, fills it from the items array and calls notifyResult(2). A negative status or any
 * exception calls notifyResult(1); that includes a missing items array or a container setMode
 * never created. The getters return the containers themselves, so a later run in the same mode
 * clears and refills what a caller holds. reset clears only the current mode's data and returns to
 * mode 0.
 */
package com.quadarix.sport.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.CarRank;
import com.quadarix.model.DriverRank;
import com.quadarix.model.TennisRank;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankParser extends BaseParser {
	private String tag = "SportRankParser";
	private ArrayList carRanks = null;
	private ArrayList driverRanks = null;
	private Map tennisRanks = null;
	private int mode = 0;

	private void parseCarRanks() {
		try {
			JSONObject json = new JSONObject(responseData);
			if (json.optInt("status") < 0) {
				notifyResult(1);
				return;
			}
			// Cleared only after a non-negative status, so a rejected response keeps the previous
			// ranks.
			carRanks.clear();
			JSONArray match_list = json.optJSONArray("items");
			for (int i = 0; i < match_list.length(); i++) {
				JSONObject itemJson = (JSONObject) match_list.opt(i);
				CarRank realMatch = new CarRank();
				// Rank is read with optInt, which gives 0 when the field is absent or not a
				// number; score and the text fields stay strings.
				realMatch.rank = itemJson.optInt("Rank");
				realMatch.score = itemJson.optString("Score");
				realMatch.team = itemJson.optString("Team");
				realMatch.engine = itemJson.optString("Engine");
				carRanks.add(realMatch);
			}
			StatLogger.logDebug(tag, "parseCarTeamRank size:" + carRanks.size());
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parseCarTeamRank error");
		}
	}

	private void parseDriverRanks() {
		try {
			JSONObject json = new JSONObject(responseData);
			if (json.optInt("status") < 0) {
				notifyResult(1);
				return;
			}
			// Same steps as the car ranks, with tire, title and country in place of engine.
			driverRanks.clear();
			JSONArray match_list = json.optJSONArray("items");
			for (int i = 0; i < match_list.length(); i++) {
				JSONObject itemJson = (JSONObject) match_list.opt(i);
				DriverRank realMatch = new DriverRank();
				realMatch.rank = itemJson.optInt("Rank");
				realMatch.score = itemJson.optString("Score");
				realMatch.team = itemJson.optString("Team");
				realMatch.tire = itemJson.optString("Tire");
				realMatch.title = itemJson.optString("Title");
				realMatch.country = itemJson.optString("Country");
				driverRanks.add(realMatch);
			}
			StatLogger.logDebug(tag, "parseDriverRank size:" + driverRanks.size());
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parseDriverRank error");
		}
	}

	private void parseTennisRanks() {
		try {
			JSONObject json = new JSONObject(responseData);
			if (json.optInt("status") < 0) {
				notifyResult(1);
				return;
			}
			tennisRanks.clear();
			JSONArray rank_list = json.optJSONArray("items");
			for (int i = 0; i < rank_list.length(); ++i) {
				JSONObject item = (JSONObject) rank_list.opt(i);
				TennisRank rank = new TennisRank();
				String type = item.optString("Type");
				// The first item of a Type creates its list and later ones append. For example,
				// Types X, X, Y give X with two ranks and Y with one.
				if (!tennisRanks.containsKey(type)) {
					ArrayList typeRanks = new ArrayList();
					tennisRanks.put(type, typeRanks);
				}
				rank.rank = item.optInt("Rank");
				rank.score = item.optString("Score");
				rank.title = item.optString("Title");
				rank.country = item.optString("Country");
				ArrayList typeRanks = (ArrayList) tennisRanks.get(type);
				typeRanks.add(rank);
			}
			// Logs the number of Type groups rather than the number of ranks.
			StatLogger.logDebug(tag, "parseTennisPlayerRank size:" + tennisRanks.size());
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parseTennisPlayerRank error");
		}
	}

	public ArrayList getCarRanks() {
		return carRanks;
	}

	/**
	 * Creates only the container the new mode needs and leaves the others. Any mode outside 0 to 2
	 * creates nothing and makes run do nothing.
	 */
	public void setMode(int modeNum) {
		this.mode = modeNum;
		switch (mode) {
		case 0:
			if (carRanks == null) {
				carRanks = new ArrayList();
			}
			break;
		case 1:
			if (driverRanks == null) {
				driverRanks = new ArrayList();
			}
			break;
		case 2:
			if (tennisRanks == null) {
				tennisRanks = new HashMap();
			}
			break;
		}
	}

	public ArrayList getDriverRanks() {
		return driverRanks;
	}

	/**
	 * Returns null both before mode 2 has been set and for a Type absent from the last parse.
	 */
	public ArrayList getTennisRanks(String type) {
		return tennisRanks != null ? (ArrayList) tennisRanks.get(type) : null;
	}

	public void reset() {
		switch (mode) {
		case 0:
			if (carRanks != null) {
				carRanks.clear();
			}
			break;
		case 1:
			if (driverRanks != null) {
				driverRanks.clear();
			}
			break;
		case 2:
			if (tennisRanks != null) {
				tennisRanks.clear();
			}
			break;
		}
		// The mode returns to 0 even when reset ran in mode 1 or 2.
		this.mode = 0;
	}

	@Override
	public void run() {
		switch (this.mode) {
		case 0:
			parseCarRanks();
			break;
		case 1:
			parseDriverRanks();
			break;
		case 2:
			parseTennisRanks();
			break;
		}

	}
}
