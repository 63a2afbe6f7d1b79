/*
 * Parses a related-program list into ProgramItem entries via parseProgram with an empty content
 * type, held in one shared instance and read through getPrograms. enableItemsAtRoot switches where
 * the items are read from, top-level "items" instead of "data.items", and only ever turns that on.
 */
package com.quadarix.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramRelevanceParser extends BaseParser {
	private static ProgramRelevanceParser instance = null;
	private String tag = "ProgramRelevanceParser";
	private ArrayList relevantPrograms = new ArrayList<ProgramItem>();
	private boolean root = false;
	
	public static ProgramRelevanceParser getInstance(){
		if(instance==null){
			instance = new ProgramRelevanceParser();
		}
		
		return instance;
	}
	
	public void clearPrograms(){
		relevantPrograms.clear();
	}
	
	public ArrayList getPrograms() {
		return relevantPrograms;
	}
	
	public void enableItemsAtRoot() {
		root = true;
	}
	
	@Override
	public void run() {
		try {
			JSONObject jsonObj = new JSONObject(responseData);
			int status = jsonObj.getInt("status");
			if (status < 0) {
				notifyResult(1);
				return;
			}
			
			// The previous list survives a negative status, since clearing happens only after that
			// check; clearPrograms empties it explicitly.
			relevantPrograms.clear();
			JSONArray itemsArray = null;
			if (root) {
				itemsArray = jsonObj.getJSONArray("items");
			} else {
				JSONObject dataObj = jsonObj.getJSONObject("data");
				itemsArray = dataObj.getJSONArray("items");
			}
			
			
			for (int i = 0; i < itemsArray.length(); i++) {
				JSONObject tmpObj = (JSONObject)itemsArray.opt(i);
				ProgramItem item = parseProgram(tmpObj,"");
				relevantPrograms.add(item);
			}
			StatLogger.logDebug(tag, "programSize:"+relevantPrograms.size());
			notifyResult(2);
		} catch (JSONException e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parse error");
		}
	}

}
