/*
 * Parses a status-checked "themes" array into ItemInfo entries held in the singleton's themes
 * list, which getThemes hands to callers directly.
 */
package com.quadarix.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.ItemInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeParser extends BaseParser{
	private String tag = "ThemeParser";
	private static ThemeParser instance = null;
	private ArrayList themes = new ArrayList();
	
	public static ThemeParser getInstance(){
		if(instance == null){
			instance = new ThemeParser();
		}
		return instance;
	}
	
	public ArrayList getThemes(){
		return themes;
	}
	
	@Override
	public void run() {
		try {
			JSONObject mJsonReader = new JSONObject(responseData);
			int status = mJsonReader.getInt("status");
			if (status < 0) {
				StatLogger.logDebug(tag, "parse theme states error");
				notifyResult(1);
				return;
			}			

			JSONArray jContentList = mJsonReader.getJSONArray("themes");
			// Cleared only after the status and the array have been read, so those failures keep
			// the previous themes; an error inside the loop leaves a partial list.
			themes.clear();
			// 填典型数据
			for (int i = 0 ; i < jContentList.length() ; i++) {
				JSONObject item = (JSONObject)jContentList.opt(i);
				ItemInfo typicalItem = new ItemInfo();
				// The opt getters yield "" for missing keys, so a missing field never aborts
				// parsing; a non-object entry fails the cast and reports result 1.
				typicalItem.id = item.optString("title");
				typicalItem.title = item.optString("code");
				typicalItem.image = item.optString("image");
				typicalItem.url=item.optString("url");
				typicalItem.desc = item.optString("description");
				themes.add(typicalItem);
			}
			StatLogger.logDebug(tag, "parse theme size:"+themes.size());
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parse theme error");
		}
	}

}
