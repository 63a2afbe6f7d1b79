/*
 * A singleton that caches filter result pages as CategoryItems, keyed by the reply's currentPage,
 * for the key set last through setRequest. pageInfo describes the most recent good reply, and
 * clear drops both.
 */
package com.quadarix.parser;

import com.quadarix.model.BaseParser;
import com.quadarix.model.CategoryItem;
import com.quadarix.model.PageInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** The pages of a filter (retrieval) list; a new filter key drops the pages of the old one. */
public class RetrievalParser extends BaseParser {
	private static RetrievalParser instance = null;
	private String requestKey = "";
	private Map pages = new HashMap();
	private PageInfo pageInfo = new PageInfo();

	public static RetrievalParser getInstance() {
		if (instance == null) {
			instance = new RetrievalParser();
		}
		return instance;
	}

	public void setRequest(String key, int pageIndex) {
		// A new key drops all cached pages; a repeated key keeps them, so getItem can answer
		// without a new reply.
		if (!requestKey.equals(key)) {
			pages.clear();
			requestKey = key;
		}
	}

	public CategoryItem getItem(int pageIndex) {
		// Null for a page that has not arrived since the key last changed.
		return (CategoryItem) pages.get(Integer.valueOf(pageIndex));
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void clear() {
		pages.clear();
		pageInfo = new PageInfo();
	}

	@Override
	public void run() {
		try {
			JSONObject jo = new JSONObject(responseData);
			if (jo.optInt("status") < 0) {
				notifyResult(1);
				return;
			}
			PageInfo info = new PageInfo();
			info.totalCount = jo.optInt("count");
			info.pageCount = jo.optInt("pageCount");
			info.currentPage = jo.optInt("currentPage");
			CategoryItem page = new CategoryItem();
			page.currentPage = info.currentPage;
			page.totalCount = info.totalCount;
			// A missing items array throws before anything is stored, leaving pages and pageInfo
			// as they were.
			JSONArray array = jo.getJSONArray("items");
			for (int i = 0; i < array.length(); i++) {
				page.items.add(parseProgram(array.getJSONObject(i), ""));
			}
			// A reply for a page already cached replaces it.
			pages.put(Integer.valueOf(page.currentPage), page);
			pageInfo = info;
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
		}
	}
}
