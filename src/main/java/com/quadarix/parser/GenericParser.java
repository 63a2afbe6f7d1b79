/*
 * Turns any reply into 2 or 1 by its status, for callers that need no data.
 */
package com.quadarix.parser;

import com.quadarix.model.BaseParser;

import org.json.JSONObject;

/** A reply whose status is all its caller wants. */
public class GenericParser extends BaseParser {
	private static GenericParser instance = null;

	public static GenericParser getInstance() {
		if (instance == null) {
			instance = new GenericParser();
		}
		return instance;
	}

	@Override
	public void run() {
		try {
			// optInt gives 0 when status is absent, so a reply without a status counts as success.
			notifyResult(new JSONObject(responseData).optInt("status") < 0 ? 1 : 2);
		} catch (Exception e) {
			notifyResult(1);
		}
	}
}
