package com.quadarix.parser;

import com.quadarix.model.BaseParser;

import org.json.JSONObject;

/** A small data reply: only its status is read. */
public class SimpleDataParser extends BaseParser {
	private static SimpleDataParser instance = null;

	public static SimpleDataParser getInstance() {
		if (instance == null) {
			instance = new SimpleDataParser();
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
