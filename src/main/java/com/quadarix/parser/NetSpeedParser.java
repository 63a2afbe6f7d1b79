/*
 * Reads the speed test download address from a response into a shared instance. A non-blank
 * "speedTestUrl" is stored and reported with 2, while a missing, blank or unparsable value reports
 * 1.
 */
package com.quadarix.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;

import org.json.JSONObject;

public class NetSpeedParser extends BaseParser {
	private static NetSpeedParser instance=null;
	private String tag="NetSpeedParser";
	
	private String downloadUrl=null;
	
	public static NetSpeedParser getInstance(){
		if(instance==null){
			instance=new NetSpeedParser();
		}
		return instance;
	}

	public String getDownloadUrl(){
		return this.downloadUrl;
	}
	
	@Override
	public void run() {
		try {
			JSONObject jsonObj=new JSONObject(responseData);
			if (jsonObj.has("speedTestUrl")) {
				downloadUrl=jsonObj.optString("speedTestUrl");
				// A whitespace-only value counts as blank and resets the address to null; when the
				// key is absent, the previous address is left as it was.
				if(downloadUrl==null || downloadUrl.trim().length()==0){
					downloadUrl=null;
					notifyResult(1);
					StatLogger.logDebug(tag, "parse net speed error");
					return;
				}
				
				notifyResult(2);
				StatLogger.logDebug(tag, "parse download url:"+downloadUrl);
				return;
			}
			
			notifyResult(1);
			StatLogger.logDebug(tag, "parse net speed error");
		} catch (Exception e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parse net speed error");
		}
	}

}
