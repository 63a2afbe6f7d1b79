/*
 * Parses position data in one of two modes set before run. Mode 0 reads a single position object
 * into viewGroup. Mode 1 reads an array of item arrays into groups plus an optional access block,
 * and currentGroup then cycles through those groups one per call. Items are built the same way in
 * both modes, with the image field picked by picType.
 */
package com.quadarix.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.ContentItem;
import com.quadarix.model.PositionGroup;
import com.quadarix.model.StatusInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherViewParser extends BaseParser {
	private String tag = "OtherViewParser";
	private PositionGroup viewGroup = new PositionGroup();
	private ArrayList groups = new ArrayList();
	private int mode = 0;		// 0: single position, 1: rotating position groups
	/**
	 * Position of the group last returned by currentGroup. -1 means none yet, so the next call
	 * starts at 0.
	 */
	private int index = -1;
	/**
	 * Stays null until an access block is parsed, and keeps the last parsed block when a later
	 * response has none.
	 */
	private StatusInfo access = null;
		
	public OtherViewParser() {
		viewGroup.items = new ArrayList();
	}
	
	/**
	 * A null object still creates the holder and marks it unsuccessful. Only flag 1 marks success,
	 * and title, imgUrl and content fill message, data and code.
	 */
	private void parseAccess(JSONObject obj) {
		if (this.access == null) {
			this.access = new StatusInfo();
		}
		
		access.success = false;
		if (obj == null) {
			return;
		}
		
		access.message = obj.optString("title");
		if (obj.optInt("flag") == 1) {
			access.success = true;
		}
		access.data = obj.optString("imgUrl");
		access.code = obj.optString("content");
	}
	
	/**
	 * Wraps around, so with 3 groups successive calls give 0, 1, 2, 0. With no groups it returns
	 * 0, which currentGroup rejects.
	 */
	private int nextIndex() {
		index++;
		if (index >= groups.size()) {
			index = 0;
		}
		
		return index;
	}
		
	private void parseViewPositions() {
		try {
			JSONObject root = new JSONObject(this.responseData);
			if (root.getInt("status") >= 0) {
				JSONObject position = root.getJSONObject("position");
				viewGroup.code = position.getString("code");
				viewGroup.title = position.getString("title");
				viewGroup.style = 0;
				// Cleared before the loop so items from an earlier response don't mix with these.
				viewGroup.items.clear();

				JSONArray items = position.getJSONArray("positionItems");
				for (int j = 0; j < items.length(); j++) {
					JSONObject positionItem = items.optJSONObject(j);
					ContentItem item = new ContentItem();
					item.picType = positionItem.getInt("picType");
					// picType picks the image key: 0 uses value, 1 uses icon1, 2 uses icon2, and
					// anything else leaves the URL empty.
					switch (item.picType) {
					case 0:
						item.imageUrl = positionItem.getString("value");
						break;
					case 1:
						item.imageUrl = positionItem.getString("icon1");
						break;
					case 2:
						item.imageUrl = positionItem.getString("icon2");
						break;
					default:
						item.imageUrl = "";
						break;
					}

					// Every other field is required; a missing key throws and the whole parse
					// reports 1.
					item.isHd = positionItem.getInt("item_isHd");
					item.duration = positionItem.getInt("item_duration");
					item.type = positionItem.getInt("type");
					item.description = "";
					item.contentType = positionItem.getString("item_contentType");
					item.linkType = positionItem.getInt("link_type");
					item.sid = positionItem.getString("item_sid");
					item.title = positionItem.getString("title");
					item.score = positionItem.getString("item_score");
					item.totalNum = positionItem.getString("item_episodeCount");
					item.updateNum = positionItem.getString("item_episode");
					item.linkValue = positionItem.getString("link_value");
					item.iconKey = "";
					item.iconUrl = "";
					viewGroup.items.add(item);
				}
				
				StatLogger.logDebug(tag, "title:" + viewGroup.title + " viewSize:" + viewGroup.items.size());				
				notifyResult(2);
			} else {
				notifyResult(1);
			}
		} catch (Exception e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parse error");
		}
	}
	
	private void parseGroupedPositions() {
		try {
			JSONObject root = new JSONObject(this.responseData);
			if (root.getInt("status") >= 0) {
				// The rotation is restarted so the first currentGroup after a new response returns
				// the first group.
				this.index = -1;
				this.groups.clear();
				JSONArray positionsArray = root.getJSONArray("position");
				for (int i = 0; i < positionsArray.length(); i++) {
					PositionGroup group = new PositionGroup();
					group.code = "";
					group.title = "";
					group.style = 0;
					group.items = new ArrayList();
					JSONArray items = positionsArray.optJSONArray(i);
					for (int j = 0; j < items.length(); j++) {
						JSONObject positionItem = items.optJSONObject(j);
						ContentItem item = new ContentItem();
						item.picType = positionItem.getInt("picType");
						switch (item.picType) {
						case 0:
							item.imageUrl = positionItem.getString("value");
							break;
						case 1:
							item.imageUrl = positionItem.getString("icon1");
							break;
						case 2:
							item.imageUrl = positionItem.getString("icon2");
							break;
						default:
							item.imageUrl = "";
							break;
						}

						item.isHd = positionItem.getInt("item_isHd");
						item.duration = positionItem.getInt("item_duration");
						item.type = positionItem.getInt("type");
						item.description = "";
						item.contentType = positionItem
								.getString("item_contentType");
						item.linkType = positionItem.getInt("link_type");
						item.sid = positionItem.getString("item_sid");
						item.title = positionItem.getString("title");
						item.score = positionItem.getString("item_score");
						item.totalNum = positionItem
								.getString("item_episodeCount");
						item.updateNum = positionItem.getString("item_episode");
						item.linkValue = positionItem.getString("link_value");
						item.province = positionItem.optString("province");
						if (item.province.length() == 0) {
							// An empty or missing province falls back to a fixed default string.
							item.province = "\u4e0a\u6d77";
						}
						
						group.items.add(item);
					}
					
					this.groups.add(group);
				}
				
				// Without an access key, the previous access object is kept.
				if (root.has("access")) {
					parseAccess(root.getJSONObject("access"));
				}
				
				StatLogger.logDebug(tag, "otherview size:" + groups.size());
				notifyResult(2);
			} else {
				notifyResult(1);
			}
		} catch (Exception e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parse error");
		}
	}
	
	/**
	 * Only mode 0 clears anything; in mode 1 the groups stay until the next grouped parse.
	 */
	public void resetView() {
		if (this.mode == 0) {
			this.viewGroup.items.clear();
			this.viewGroup.code = "";
			this.viewGroup.title = "";
		}
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	/**
	 * In mode 1 each call advances the rotation, so with 2 groups three calls return groups 0, 1,
	 * 0. With no groups the bounds check fails and the single viewGroup is returned instead.
	 */
	public PositionGroup currentGroup() {
		if (this.mode == 1) {
			int index = nextIndex();
			if (index >= 0 && index < groups.size()) {
				return (PositionGroup) groups.get(index);
			}
		}
		
		return this.viewGroup;
	}
	
	public StatusInfo getAccess() {
		return this.access;
	}
	
	@Override
	public void run() {
		// Modes other than 0 and 1 parse nothing and report no result.
		if (this.mode == 0) {
			parseViewPositions();
		} else if (this.mode == 1) {
			parseGroupedPositions();
		}
	}
}
