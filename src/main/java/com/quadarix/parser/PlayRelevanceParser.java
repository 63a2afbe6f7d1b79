/*
 * Builds the play queue around the program being played: the items under metadata key "1", then
 * the program given to setCurrentProgram, then the items under key "2". getCurrentIndex gives that
 * program's position in the queue. Every parsed item carries the code set by setRequestCode, so
 * both setters belong before run.
 */
package com.quadarix.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayRelevanceParser extends BaseParser{
	private static PlayRelevanceParser instance = null;
	private String tag = "PlayRelevanceParser";
	
	private ProgramItem currentProgram = null; 
	private ArrayList relevanceItems = new ArrayList<ProgramItem>();
	private int currentIndex = 0;
	private String requestCode = "";
	
	public static PlayRelevanceParser getInstance(){
		if(instance==null){
			instance = new PlayRelevanceParser();
		}
		
		return instance;
	}
	
	/**
	 * A failure in one item stops this group but keeps the items already added, and run still goes
	 * on to the other group.
	 */
	private void parseItems(JSONObject metadataObj, String key){
		try {
			JSONArray metadata1 = metadataObj.getJSONArray(key);
			for(int i=0; i<metadata1.length(); i++){
				JSONObject tmpObj = (JSONObject) metadata1.opt(i);
				ProgramItem item = new ProgramItem();
				item.title = tmpObj.optString("title");
				item.sid = tmpObj.optString("sid");
				item.duration = tmpObj.optInt("duration");
				item.imgUrl = tmpObj.optString("icon");
				item.sourceLogo = tmpObj.optString("source_logo");
				item.requestCode = requestCode;
				relevanceItems.add(item);
			}
		} catch (Exception e) {
			StatLogger.logDebug(tag, "parse RelevanceItem error");
		}
		
	}

	public void setCurrentProgram(ProgramItem currentProgram) {
		this.currentProgram = currentProgram;
	}
	
	/**
	 * currentIndex is left unchanged here, so it still refers to the last parse until run runs
	 * again.
	 */
	public void clearData(){
		requestCode = "";
		relevanceItems.clear();
	}
	
	public void setRequestCode(String requestCode) {
		this.requestCode = requestCode;
	}
	
	public ArrayList getRelevanceItems() {
		return relevanceItems;
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	@Override
	public void run() {
		try {
			JSONObject jsonObj = new JSONObject(responseData);
			int status = jsonObj.getInt("status");
			if(status<0){
				notifyResult(1);
				return;
			}
			
			relevanceItems.clear();
			JSONObject metadataObj = jsonObj.getJSONObject("metadata");
			
			//将上段播放列表加入
			this.parseItems(metadataObj, "1");
			
			// The count of earlier items equals the program's index; for example, 3 items under
			// "1" and 4 under "2" give currentIndex 3 and a queue of 8.
			currentIndex = relevanceItems.size();
			//将此次请求播放的节目加入
			relevanceItems.add(currentProgram);
			
			//将下段播放列表加入
			this.parseItems(metadataObj, "2");
			
			StatLogger.logDebug(tag, "relevance size:"+relevanceItems.size());
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parse playRelevance error");
		}
	}

}
