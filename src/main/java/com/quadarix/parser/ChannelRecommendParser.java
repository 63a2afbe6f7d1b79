/*
 * Parses a channel position (title, code, type) and its positionItems into ChannelItem objects.
 * Each item gets an image url, an icon url and many optional text fields. positionType, set before
 * run and kept on the shared instance, decides whether only link_type 1 items are kept and whether
 * the raw response is cached. Results are reported as 1 or 2.
 */
package com.quadarix.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.ChannelItem;
import com.quadarix.model.ChannelPosition;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelRecommendParser extends BaseParser {
	private static ChannelRecommendParser instance = null; 	
	
	private String tag = "ChannelRecommendParser";
	private ChannelPosition position;
	private int positionType = 0;		//0：保留全部条目并缓存，1：仅保留link_type为1的条目
	
	
	/**
	 * Creates the position and its list once. run clears and refills this same list, so a list
	 * obtained from getItems changes contents after each parse.
	 */
	public ChannelRecommendParser() {
		position = new ChannelPosition();
		position.items = new ArrayList();		
	}	
	
	public static ChannelRecommendParser getInstance() {
		if (instance == null) {
			instance = new ChannelRecommendParser();
		}
		return instance;
	}
	
	public void setPositionType(int type) {
		positionType = type;
	}
	
	public ChannelPosition getPosition(){
		return position;
	}
	
	public ArrayList getItems() {		
		return position.items;
	}
		
	@Override
	public void run() {
		try {
			JSONObject jsonObject = new JSONObject(responseData);
			// getInt throws when status is absent, so a missing status is treated as a parse error
			// and reports 1.
			if (jsonObject.getInt("status") < 0) {
				notifyResult(1);				
			} else {
				JSONObject jsonBody = jsonObject.getJSONObject("position");
				
				position.title = jsonBody.optString("title");
				position.code= jsonBody.optString("code");
				int type = jsonBody.optInt("type");

				position.items.clear();
				JSONArray jsonArray = jsonBody.getJSONArray("positionItems");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = (JSONObject)jsonArray.opt(i);
					ChannelItem item = new ChannelItem();					
					
					item.isHd = jsonItem.optInt("item_isHd");
					item.type = jsonItem.optInt("type");
					// picType selects the image key: 0 takes value, 1 takes icon1, 2 takes icon2,
					// and anything else gives no image.
					switch (jsonItem.optInt("picType")) {
					case 0:
						item.imageUrl= jsonItem.optString("value");
						break;
					case 1:
						item.imageUrl= jsonItem.optString("icon1");
						break;
					case 2:
						item.imageUrl= jsonItem.optString("icon2");
						break;	
					default:
						item.imageUrl= "";
						break;
					}
					
					//仅支持http开头的图片
					if (!item.imageUrl.startsWith("http"))
						item.imageUrl = "";
					
					// type belongs to the position, not the item. For type 5, items get a separate
					// icon from item_icon1. Otherwise an empty image, such as an icon1 cleared
					// above for not starting with http, falls back to item_icon1 and iconUrl is
					// left empty.
					if (type == 5) {
						item.iconUrl = jsonItem.optString("item_icon1");
					} else {
						if (item.imageUrl.length() == 0)
							item.imageUrl = jsonItem.optString("item_icon1");
						item.iconUrl = "";	
					}					
					
					item.linkType = jsonItem.optInt("link_type");
					
					item.sid = jsonItem.optString("item_sid");
					
					item.playTime = jsonItem.optString("play_time");
					item.itemTitle = jsonItem.optString("item_title");
					item.title = jsonItem.optString("title");
					item.validTime = jsonItem.optString("valid_time");
					item.invalidTime = jsonItem.optString("invalid_time");
					item.code = jsonItem.optString("item_code");
					item.contentType = jsonItem.optString("item_contentType");
					
					item.score = jsonItem.optString("item_score");
					
					item.episode = jsonItem.optString("item_episode");
					item.episodeCount = jsonItem.optString("item_episodeCount");
					
					// The filter runs after the item is fully built, so with positionType 1 an
					// item whose link_type is missing or not 1 is dropped.
					if ((positionType == 1)&&(item.linkType != 1))
						continue;
					
					position.items.add(item);
				}
				
				// Only the unfiltered parse caches the raw response text, under homeLive.
				if (positionType == 0)
					saveCache("homeLive", responseData);
				
				StatLogger.logDebug(tag,  "channel title:" + position.title + " size:" + position.items.size());
				notifyResult(2);
			}
		} catch (JSONException e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parse error");
		}			
	}
}
