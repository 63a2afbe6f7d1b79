/*
 * A singleton that maps each child code of the filter reply to a SiteItem and keeps the raw reply
 * in the cache under retrievalSite.
 */
package com.quadarix.parser;

import com.quadarix.model.BaseParser;
import com.quadarix.model.SiteItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** The sites (content types) that the filter page offers, kept per code. */
public class RetrievalSiteParser extends BaseParser {
	private static RetrievalSiteParser instance = null;
	private Map sites = new HashMap();

	public static RetrievalSiteParser getInstance() {
		if (instance == null) {
			instance = new RetrievalSiteParser();
		}
		return instance;
	}

	public SiteItem getSiteItem(String code) {
		return (SiteItem) sites.get(code);
	}

	@Override
	public void run() {
		try {
			// There is no status check: a reply without children throws and reports 1, keeping the
			// old map and the cache.
			JSONArray array = new JSONObject(responseData).getJSONArray("children");
			Map map = new HashMap();
			for (int i = 0; i < array.length(); i++) {
				// A repeated code keeps a single entry, and the new map replaces the old one only
				// after the loop.
				map.put(array.getJSONObject(i).optString("code"), new SiteItem());
			}
			sites = map;
			saveCache("retrievalSite", responseData);
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
		}
	}
}
