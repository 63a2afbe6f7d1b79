/*
 * Background parser with two modes set by setMode. Mode 0 reads a single day count from the data
 * field, and mode 1 builds a map from group code to a list of team standings held in ImageOptions
 * objects. Both call notifyResult(2) after parsing and notifyResult(1) on a negative status or any
 * exception. setMode only stores the number, and the map is created lazily in parseGroupTeams.
 * There is no reset; clearGroups empties the map on request.
 */
package com.quadarix.sport.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.ImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorldCupParser extends BaseParser {
	private String tag = "WorldCupParser";
	private int mode = 0;
	private Map groupTeams = null;
	private int days = 0;
	private void parseWorldCupDate() {
		try {
			JSONObject json = new JSONObject(responseData);
			if (json.optInt("status") < 0) {
				notifyResult(1);
				return;
			}
			// optInt yields 0 when data is absent or not a number, and that 0 is still reported
			// with notifyResult(2).
			days = json.optInt("data");
			StatLogger.logDebug(tag, "parseWorldCupDate:" + days);
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parseWorldCupDate error");
		}
	}

	private void parseGroupTeams() {
		// Created before the try, so the map exists even after a failed parse.
		if(groupTeams==null){
			groupTeams=new HashMap();
		}
		try {
			JSONObject json = new JSONObject(responseData);
			if (json.optInt("status") < 0) {
				notifyResult(1);
				return;
			}
			// The map is not cleared here, so groups from an earlier response stay unless their
			// code appears again, in which case put replaces their list.
			JSONArray groupArray=json.optJSONArray("group_team");
			for(int i=0;i<groupArray.length();i++){
				JSONObject groupObj=(JSONObject)groupArray.opt(i);
				String code=groupObj.optString("code");
				JSONArray teamArray=groupObj.optJSONArray("teams");
				ArrayList teams=new ArrayList();
				// A group with no teams array makes this loop throw and the whole parse report 1.
				// Groups already put earlier in the same run remain in the map.
				for(int j=0;j<teamArray.length();j++){
					JSONObject teamObj=(JSONObject)teamArray.opt(j);
					ImageOptions team=new ImageOptions();
					team.ranking=teamObj.optInt("ranking");
					team.screenings=teamObj.optString("screenings");
					team.win=teamObj.optString("win");
					team.flat=teamObj.optString("flat");
					team.loss=teamObj.optString("loss");
					team.goal=teamObj.optString("goal");
					team.fumble=teamObj.optString("fumble");
					team.netball=teamObj.optString("netball");
					team.score=teamObj.optString("score");
					team.teamCode=teamObj.optString("teamCode");
					team.team=teamObj.optString("team");
					teams.add(team);
				}
				groupTeams.put(code, teams);
				StatLogger.logDebug(tag, "code:" + code+":"+teams.size());
			}
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parseScoreInfo error");
		}

	}
	public int getDays(){
		return days;
	}
	public void setMode(int modeNum) {
		this.mode = modeNum;
	}

	public ArrayList getGroupTeams(String code) {
		return groupTeams!=null?(ArrayList) groupTeams.get(code):null;
	}
	public void clearGroups(){
		if(groupTeams!=null){
			groupTeams.clear();
		}
	}

	@Override
	public void run() {
		switch (this.mode) {
		case 0:
			parseWorldCupDate();
			break;
		case 1:
			parseGroupTeams();
			break;
		}

	}

}
