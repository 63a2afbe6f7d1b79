/*
 * Parses a message list response into FavoriteItem entries held by one shared instance and
 * returned by getMessages. Each run rebuilds the list. When message prompting is on, type 7
 * entries are kept only if AppPrefs marks their title as collected; for the others, a delete is
 * uploaded through UserDataHelper. A non-empty result goes to AppPrefs.saveFavorites and result 2
 * is reported, while bad JSON or a negative status reports 1.
 */
package com.quadarix.parser;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.UserDataHelper;
import com.quadarix.model.BaseParser;
import com.quadarix.model.FavoriteItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser extends BaseParser {
	private static MessageParser instance = null;
	private String tag = "MessageParser";
	private ArrayList messages = new ArrayList<FavoriteItem>();
		
	public static MessageParser getInstance() {
		if (instance == null) {
			instance = new MessageParser();
		}
		return instance;
	}
	
	public ArrayList getMessages() {
		return messages;
	}
	
	@Override
	public void run() {
		try {
			JSONObject jsonObj = new JSONObject(responseData);
			// The list is cleared before the status check, so a negative status leaves getMessages
			// empty rather than holding the previous list.
			messages.clear();
			int status = jsonObj.getInt("status");
			if (status < 0) {
				notifyResult(1);
				return;
			}
			
			AppPrefs prefs = AppPrefs.getInstance();
			UserDataHelper helper = UserDataHelper.getInstance();
			boolean isWatch = prefs.isMessagePrompt();
			
			JSONArray msgList = jsonObj.getJSONArray("data");
			for (int i = 0; i < msgList.length(); i++) {
				JSONObject tmpObj = (JSONObject) msgList.opt(i);
				
				FavoriteItem guanzhuInfoItem = new FavoriteItem();
				guanzhuInfoItem.type = tmpObj.getInt("type");
				guanzhuInfoItem.sid = tmpObj.getString("sid");
				guanzhuInfoItem.content = tmpObj.getString("content");
				guanzhuInfoItem.url = tmpObj.getString("url");
				guanzhuInfoItem.createTime = tmpObj.getString("createTime");
				guanzhuInfoItem.title = tmpObj.getString("title");
				guanzhuInfoItem.icon = tmpObj.getString("icon");
				
				// Type 7 filtering applies only when the prompt setting is on; with it off, every
				// type 7 entry is kept unchanged.
				if(7 == guanzhuInfoItem.type){
					if(isWatch){
						if(prefs.isCollected(guanzhuInfoItem.title)){
							helper.saveProgramTag(guanzhuInfoItem.title, true);
						}else{
							helper.uploadDeleteProgramTag(guanzhuInfoItem.title,0,null);
							continue;
						}
					}
				} 
			
				messages.add(guanzhuInfoItem);
				StatLogger.logInfo(tag, "content:" + guanzhuInfoItem.content,1);
			}
			
			// When every entry was filtered out, saveFavorites is not called, so the previously
			// saved favorites stay in place.
			if (messages.size() > 0) {
				AppPrefs.getInstance().saveFavorites(messages);
			}
			notifyResult(2);
		} catch (JSONException e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parse error");
		}
	}

}
