/*
 * Parses the "quarters" array of a response into ProgramQuarter items, each with its director and
 * cast names, held per instance and read through getQuarters. run delegates to parseQuarters. Each
 * call replaces the list and reports 2, while a negative status or any exception, including a
 * missing array, reports 1.
 */
package com.quadarix.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.ProgramQuarter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramQuarterParser extends BaseParser {

	private String tag = "ProgramQuarterParser";
	private String quarterId = "";
	
	private ArrayList quarters = new ArrayList<ProgramQuarter>();
	
	public ProgramQuarterParser(String sid){
		quarterId = sid;
	}
	
	private void parseQuarters(){
		try {
			JSONObject jsonObj = new JSONObject(responseData);
			// optInt gives 0 for a missing status, so a response without one is treated as valid.
			int status = jsonObj.optInt("status");
			if(status<0){
				notifyResult(1);
				return;
			}
			
			// The list is cleared only after the status check, so a rejected response keeps the
			// earlier quarters.
			quarters.clear();
			JSONArray quartersArray = jsonObj.optJSONArray("quarters");
			for (int i = 0; i < quartersArray.length(); i++) {
				ProgramQuarter item = new ProgramQuarter();
				JSONObject quarterObj = quartersArray.optJSONObject(i);
				item.sid = quarterObj.optString("sid");
				item.title = quarterObj.optString("title");
				item.imageUrl = quarterObj.optString("imgUrl");
				item.tagIconCode = quarterObj.optString("tagIconCode");
				item.tagUrl = quarterObj.optString("tagUrl");
				item.linkType = quarterObj.optInt("linkType");
				item.score = quarterObj.optString("score");
				item.area = quarterObj.optString("area");
				item.quarter = quarterObj.optString("quarter");
				// The "programInfo" field fills subtitle, just as "imgUrl" above fills imageUrl.
				item.subtitle = quarterObj.optString("programInfo");
				
				JSONArray directorArray = quarterObj.optJSONArray("director");
				item.directors = new ArrayList<String>();
				for (int j = 0; j < directorArray.length(); j++) {
					String director = directorArray.optString(j);
					item.directors.add(director);
				}
				
				JSONArray castArray = quarterObj.optJSONArray("cast");
				item.actors = new ArrayList<String>();
				for (int j = 0; j < castArray.length(); j++) {
					String cast = castArray.optString(j);
					item.actors.add(cast);
				}
				quarters.add(item);
			}
			
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parseQuarterList error");
		}
	}
	
	public ArrayList getQuarters() {
		return quarters;
	}
	
	@Override
	public void run() {
		this.parseQuarters();
	}

}
