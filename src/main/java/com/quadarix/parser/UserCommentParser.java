/*
 * Parses a reply that holds the account's own comment and caches it by sid for getComment lookups.
 * run fills the map before it reports success, so a reader called on that notice finds the
 * comment. A status below zero or any parse error reports 1 and leaves the map unchanged; success
 * reports 2.
 */
package com.quadarix.parser;

import com.quadarix.model.BaseParser;
import com.quadarix.model.UserComment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The account's own comment on a program, kept per sid. */
public class UserCommentParser extends BaseParser {
	private static UserCommentParser instance = null;
	/**
	 * Keyed by the sid at the reply's top level, not the one inside data; a repeated sid replaces
	 * the earlier comment.
	 */
	private Map comments = new HashMap();

	public static UserCommentParser getInstance() {
		if (instance == null) {
			instance = new UserCommentParser();
		}
		return instance;
	}

	/**
	 * Null until a reply for this sid has been parsed, and again after clear.
	 */
	public UserComment getComment(String sid) {
		return (UserComment) comments.get(sid);
	}

	public void clear() {
		comments.clear();
	}

	@Override
	public void run() {
		try {
			JSONObject jo = new JSONObject(responseData);
			if (jo.optInt("status") < 0) {
				notifyResult(1);
				return;
			}
			JSONObject data = jo.optJSONObject("data");
			// A reply without data still reports success but stores nothing.
			if (data != null) {
				UserComment comment = CommentParser.parseComment(data);
				comment.isMine = true;
				comments.put(jo.optString("sid"), comment);
			}
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
		}
	}
}
