/*
 * Reads a status-checked response into a fresh AlbumInfo held by the singleton: free is true
 * unless "platform" equals 1, and three string fields are copied from the "tvapp_push" object.
 * getInfo returns the last result, or null before the first one.
 */
package com.quadarix.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.AlbumInfo;
import com.quadarix.model.BaseParser;

import org.json.JSONObject;

public class TVDetectParser extends BaseParser{
	private String tag = "TVDetectParser";
	private static TVDetectParser instance = null;
	
	private AlbumInfo info;
	
	public static TVDetectParser getInstance(){
		if(instance == null){
			instance = new TVDetectParser();
		}
		return instance;
	}
	
	public AlbumInfo getInfo(){
		return info;
	}
	
	@Override
	public void run() {
		try {
			JSONObject mJsonReader = new JSONObject(responseData);
			int status = mJsonReader.optInt("status");
			// A negative status keeps the previous info.
			if (status < 0) {
				notifyResult(1);
				return;
			}
			
			info = new AlbumInfo();
			info.free = (1 == mJsonReader.optInt("platform")) ? false : true;
			// optJSONObject yields null when "tvapp_push" is absent, and the next line then
			// throws. info has already been replaced by then, so it holds only the free flag.
			JSONObject tvappPush = mJsonReader.optJSONObject("tvapp_push");
			info.title = tvappPush.optString("tvapp_url");
			info.url = tvappPush.optString("tvapp_md5");
			info.image = tvappPush.optString("tvapp_version");
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parse error");
		}
	}

}
