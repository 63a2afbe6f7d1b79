package com.quadarix.parser;

import com.quadarix.model.BaseParser;

import org.json.JSONObject;

/** The episode-update reply of favourites and history: only its status is read here. */
public class ProgramUpdateParser extends BaseParser {
	private static ProgramUpdateParser instance = null;

	public static ProgramUpdateParser getInstance() {
		if (instance == null) {
			instance = new ProgramUpdateParser();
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
