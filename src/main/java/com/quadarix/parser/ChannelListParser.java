package com.quadarix.parser;

import com.quadarix.model.BaseParser;

import org.json.JSONObject;

/** A channel list reply: only its status is read. */
public class ChannelListParser extends BaseParser {
	private static ChannelListParser instance = null;

	public static ChannelListParser getInstance() {
		if (instance == null) {
			instance = new ChannelListParser();
		}
		return instance;
	}

	@Override
	public void run() {
		try {
			notifyResult(new JSONObject(responseData).optInt("status") < 0 ? 1 : 2);
		} catch (Exception e) {
			notifyResult(1);
		}
	}
}
