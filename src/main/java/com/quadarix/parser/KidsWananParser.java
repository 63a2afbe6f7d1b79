/*
 * A singleton parser that turns a reply's items array into programmes through parseProgram, called
 * with the argument "kids".
 */
package com.quadarix.parser;

import com.quadarix.model.BaseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The kids good-night programs. */
public class KidsWananParser extends BaseParser {
	private static KidsWananParser instance = null;
	private ArrayList items = new ArrayList();

	public static KidsWananParser getInstance() {
		if (instance == null) {
			instance = new KidsWananParser();
		}
		return instance;
	}

	public ArrayList getItems() {
		return items;
	}

	/**
	 * Empties the current list in place, unlike run, which replaces it; a list already handed out
	 * by getItems therefore empties too.
	 */
	public void clear() {
		items.clear();
	}

	@Override
	public void run() {
		try {
			JSONObject jo = new JSONObject(responseData);
			if (jo.optInt("status") < 0) {
				notifyResult(1);
				return;
			}
			JSONArray array = jo.getJSONArray("items");
			ArrayList list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				list.add(parseProgram(array.getJSONObject(i), "kids"));
			}
			items = list;
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
		}
	}
}
