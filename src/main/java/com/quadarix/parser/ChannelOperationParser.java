/*
 * Parses a response whose top-level image field becomes the url of a new ChannelOperation,
 * reporting 2. A negative status or unparsable JSON reports 1 instead. One shared instance comes
 * from getInstance.
 */
package com.quadarix.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.ChannelOperation;

import org.json.JSONObject;

public class ChannelOperationParser extends BaseParser {
	private static ChannelOperationParser instance = null; 	
	
	private String tag = "ChannelOperationParser";

	private ChannelOperation operation;
	
	public static ChannelOperationParser getInstance() {
		if (instance == null) {
			instance = new ChannelOperationParser();
		}
		return instance;
	}	
	
	public ChannelOperation getOperation() {
		return operation;
	}
	
	@Override
	public void run() {
		try {
			JSONObject jsonObject = new JSONObject(responseData);
			if (jsonObject.optInt("status") < 0) {
				notifyResult(1);
			} else {
				// A fresh object is built on each success; after a failure getOperation keeps
				// returning the previous one.
				operation = new ChannelOperation();
				operation.url = jsonObject.optString("image");
				notifyResult(2);
			}
		} catch (Exception e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parse error");
		}
	}
}
