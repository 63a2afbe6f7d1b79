/*
 * Builds the list of PositionGroups from a reply's positions array, with each group's tiles read
 * by parseContent, and swaps it in as items only after the whole reply has parsed. Callers read
 * the result through getItems and getCount after a 2. parseContent is static and package-visible,
 * so it needs no instance.
 */
package com.quadarix.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.ContentItem;
import com.quadarix.model.PositionGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a recommend home (the app home in mode 0, the sport home in mode 1, the kids home in
 * mode 2): its positions, each a PositionGroup of ContentItem tiles. Modes 0 and 1 keep the reply
 * for the next start.
 */
public class HomeRecommendParser extends BaseParser {
	private static HomeRecommendParser instance = null;
	private String tag = "HomeRecommendParser";
	/**
	 * run and reset replace this list rather than change it, so a list taken from getItems earlier
	 * stays as it was.
	 */
	private ArrayList<PositionGroup> items = new ArrayList<PositionGroup>();

	public static HomeRecommendParser getInstance() {
		if (instance == null) {
			instance = new HomeRecommendParser();
		}
		return instance;
	}

	public ArrayList<PositionGroup> getItems() {
		return items;
	}

	public int getCount() {
		return items.size();
	}

	public void reset() {
		items = new ArrayList<PositionGroup>();
	}

	/** Reads a tile with the keys of the other recommend positions. */
	static ContentItem parseContent(JSONObject obj) {
		ContentItem item = new ContentItem();
		item.picType = obj.optInt("picType");
		// The picture type picks the image key: 0 value, 1 icon1, 2 icon2. Any other type leaves
		// the url empty; for example, picType 1 uses icon1 even when value is present.
		item.imageUrl = item.picType == 0 ? obj.optString("value")
				: item.picType == 1 ? obj.optString("icon1") : item.picType == 2 ? obj.optString("icon2") : "";
		item.isHd = obj.optInt("item_isHd");
		item.duration = obj.optInt("item_duration");
		item.type = obj.optInt("type");
		item.contentType = obj.optString("item_contentType");
		item.linkType = obj.optInt("link_type");
		item.linkValue = obj.optString("link_value");
		item.subType = obj.optInt("item_type");
		// activityUrl repeats link_value, so both fields hold the same text.
		item.activityUrl = item.linkValue;
		item.itemCode = obj.optString("item_code");
		item.sid = obj.optString("item_sid");
		item.title = obj.optString("title");
		item.description = obj.optString("item_information");
		item.score = obj.optString("item_score");
		item.totalNum = obj.optString("item_episodeCount");
		item.updateNum = obj.optString("item_episode");
		item.iconKey = obj.optString("subscriptCode");
		item.iconUrl = obj.optString("subscriptUrl");
		return item;
	}

	@Override
	public void run() {
		try {
			JSONObject root = new JSONObject(responseData);
			// A missing status reads as 0, so only an explicit negative status fails here.
			if (root.optInt("status") < 0) {
				notifyResult(1);
				return;
			}
			// getJSONArray throws when positions is missing, which reports 1 and keeps the old
			// items; a missing positionItems only leaves that group empty.
			JSONArray positions = root.getJSONArray("positions");
			ArrayList<PositionGroup> groups = new ArrayList<PositionGroup>();
			for (int i = 0; i < positions.length(); i++) {
				JSONObject pos = positions.getJSONObject(i);
				PositionGroup group = new PositionGroup();
				group.code = pos.optString("code");
				group.title = pos.optString("title");
				group.type = pos.optInt("type");
				group.style = pos.optInt("style");
				group.value = pos.optString("value");
				group.imageUrl = pos.optString("icon1");
				JSONArray list = pos.optJSONArray("positionItems");
				for (int j = 0; list != null && j < list.length(); j++) {
					group.items.add(parseContent(list.getJSONObject(j)));
				}
				groups.add(group);
			}
			// Assigned only after every position has parsed, so a failure midway leaves the
			// previous home in place.
			items = groups;
			// The raw reply text is cached under a key for each mode, before the listener hears 2;
			// any other mode is parsed but not cached.
			if (mode == 0) {
				saveCache("homeRecommend", responseData);
			} else if (mode == 1) {
				saveCache("sport_homeRecommend", responseData);
			}
			notifyResult(2);
		} catch (Exception e) {
			StatLogger.logDebug(tag, "parse error");
			notifyResult(1);
		}
	}
}
