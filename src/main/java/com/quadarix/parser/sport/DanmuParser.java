/*
 * Parses the bullet-comment service replies, choosing the branch by the inherited mode and keeping
 * each result in its own field, so replies of different modes don't overwrite one another. For
 * mode 0 the page store is keyed by the key given to setRequest, so that call must come before the
 * request it describes. Every branch builds its result completely before assigning it, so a reply
 * that throws midway leaves the previous data in place and reports 1. A status below zero also
 * reports 1; success reports 2.
 */
package com.quadarix.parser.sport;

import com.quadarix.model.BaseParser;
import com.quadarix.model.CategoryItem;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.DanmuInfo;
import com.quadarix.model.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bullet-comment replies by mode: 0 a page of the bullet-comment programs (kept per type and
 * page), 1 the QR code that lets a phone send comments, 2 and 3 the comments of a video or live
 * schedule, 4 the live play sources, 5 whether comments are on.
 */
public class DanmuParser extends BaseParser {
	/**
	 * Set by setRequest; names the type under which mode 0 pages and page infos are stored.
	 */
	private String requestKey = "";
	private Map pages = new HashMap();
	private Map pageInfos = new HashMap();
	private String text = "";
	private String qrCode = "";
	private ArrayList datas = new ArrayList();
	private Map dataByPosition = new HashMap();
	/**
	 * Starts at 1000 and falls back to 1000 when a reply has no interval.
	 */
	private int total = 1000;
	private ArrayList liveInfos = new ArrayList();
	/**
	 * Stays true until a mode 5 reply says otherwise.
	 */
	private boolean valid = true;

	/**
	 * Only the key is kept; the page number used for storage comes from the reply's currentPage.
	 */
	public void setRequest(String key, int pageIndex) {
		requestKey = key;
	}

	/**
	 * Returns null when no page of this key, or of this number, has been parsed.
	 */
	public CategoryItem getPage(String key, int pageIndex) {
		Map map = (Map) pages.get(key);
		return map == null ? null : (CategoryItem) map.get(Integer.valueOf(pageIndex));
	}

	public PageInfo getPageInfo(String key) {
		return (PageInfo) pageInfos.get(key);
	}

	public String getText() {
		return text;
	}

	public String getQrCode() {
		return qrCode;
	}

	public ArrayList getDatas() {
		return datas;
	}

	/** The comments shown at second index of the play. */
	public ArrayList getDataList(int index) {
		return (ArrayList) dataByPosition.get(Integer.valueOf(index));
	}

	/** The time in ms until the comments are asked for again. */
	public int getTotal() {
		return total;
	}

	public ArrayList getLiveInfos() {
		return liveInfos;
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * Only the QR code is reset; pages and comments stay cached.
	 */
	public void clear() {
		qrCode = "";
	}

	@Override
	public void run() {
		try {
			JSONObject jo = new JSONObject(responseData);
			if (jo.optInt("status") < 0) {
				notifyResult(1);
				return;
			}
			if (mode == 0) {
				CategoryItem page = new CategoryItem();
				PageInfo info = new PageInfo();
				info.totalCount = jo.optInt("count");
				info.pageCount = jo.optInt("pageCount");
				info.currentPage = jo.optInt("currentPage");
				page.currentPage = info.currentPage;
				JSONArray array = jo.getJSONArray("items");
				for (int i = 0; i < array.length(); i++) {
					// Each program comes from the inherited parseProgram, called with an empty
					// second argument.
					page.items.add(parseProgram(array.getJSONObject(i), ""));
				}
				Map map = (Map) pages.get(requestKey);
				if (map == null) {
					map = new HashMap();
					pages.put(requestKey, map);
				}
				// Pages are stored by the number the reply reports, e.g. currentPage 3 goes under
				// 3 for requestKey and replaces any earlier page 3.
				map.put(Integer.valueOf(page.currentPage), page);
				pageInfos.put(requestKey, info);
				text = jo.optString("title");
			} else if (mode == 1) {
				qrCode = jo.optString("img");
			} else if (mode == 2 || mode == 3) {
				ArrayList list = new ArrayList();
				Map byPosition = new HashMap();
				JSONArray array = jo.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject one = array.getJSONObject(i);
					DanmuInfo danmu = new DanmuInfo();
					danmu.content = one.optString("content");
					// The reply gives 0xRRGGBB; the view draws it opaque, as DanmuListener does a pushed one.
					danmu.color = 0xFF000000 | one.optInt("color");
					danmu.position = one.optString("position");
					danmu.showFlag = true;
					list.add(danmu);
					// Comments are also grouped by the integer form of position, so
					// getDataList(12) returns every comment whose position is 12; a position that
					// isn't numeric reads as 0 and lands under 0.
					Integer key = Integer.valueOf(one.optInt("position"));
					if (byPosition.get(key) == null) {
						byPosition.put(key, new ArrayList());
					}
					((ArrayList) byPosition.get(key)).add(danmu);
				}
				// Both collections are swapped in together, so getDatas and getDataList always
				// reflect the same reply.
				datas = list;
				dataByPosition = byPosition;
				total = jo.optInt("interval", 1000);
			} else if (mode == 4) {
				ArrayList list = new ArrayList();
				JSONArray array = jo.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					ChannelInfo info = new ChannelInfo();
					info.source = array.getJSONObject(i).optString("source");
					info.url = array.getJSONObject(i).optString("url");
					list.add(info);
				}
				liveInfos = list;
			} else if (mode == 5) {
				// A value of 1, or a missing field, means comments are on; any other number turns
				// them off.
				valid = jo.optInt("valid", 1) == 1;
			}
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
		}
	}
}
