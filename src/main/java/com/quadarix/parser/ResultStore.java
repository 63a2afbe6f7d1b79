/*
 * Holds the results of search requests, with the mode chosen before run. Hot keywords replace
 * items, grouped results replace searchResult, and keyword pages are cached by page number until
 * the keyword changes. Each run reports 2 when the status is not negative and 1 otherwise.
 */
package com.quadarix.parser;

import com.quadarix.model.BaseParser;
import com.quadarix.model.PageInfo;
import com.quadarix.model.SearchGroup;
import com.quadarix.model.SearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search replies by mode: 1 hot keywords, 2 and 6 (voice) a result in groups, 5 one page of a
 * keyword search with its paging.
 */
public class ResultStore extends BaseParser {
	private String keyword = "";
	private ArrayList items = new ArrayList();
	private SearchResult searchResult = null;
	private PageInfo pageInfo = new PageInfo();
	private Map pages = new HashMap();

	public void setKeyword(String keyword) {
		// Pages are dropped only when the keyword really changes, so asking again for the same
		// keyword can reuse the cached pages.
		if (!this.keyword.equals(keyword)) {
			pages.clear();
		}
		this.keyword = keyword;
	}

	public ArrayList getItems() {
		return items;
	}

	public SearchResult getSearchResult() {
		return searchResult;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	/** The programs of one page of the keyword search. */
	public ArrayList getResultList(int page) {
		// Null when that page has not arrived for the current keyword; the key is the currentPage
		// the server reported, so it follows the server's numbering.
		return (ArrayList) pages.get(Integer.valueOf(page));
	}

	public void clear() {
		items.clear();
		searchResult = null;
		pages.clear();
	}

	private ArrayList parsePrograms(JSONArray array) throws Exception {
		ArrayList list = new ArrayList();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(parseProgram(array.getJSONObject(i), ""));
		}
		return list;
	}

	@Override
	public void run() {
		try {
			JSONObject jo = new JSONObject(responseData);
			boolean ok = jo.optInt("status") >= 0;
			if (mode == 1 && ok) {
				JSONArray array = jo.getJSONArray("data");
				ArrayList list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					JSONObject one = array.optJSONObject(i);
					// Accepts both kinds of entry: an object gives its keyword field, and a plain
					// string is taken as it is.
					list.add(one != null ? one.optString("keyword") : array.optString(i));
				}
				items = list;
			} else if (mode == 2 || mode == 6) {
				SearchResult result = new SearchResult();
				result.failed = !ok;
				JSONArray array = jo.optJSONArray("data");
				for (int i = 0; ok && array != null && i < array.length(); i++) {
					SearchGroup group = new SearchGroup();
					group.items = parsePrograms(array.getJSONObject(i).optJSONArray("items"));
					result.groups.add(group);
				}
				searchResult = result;
			} else if (mode == 5 && ok) {
				PageInfo info = new PageInfo();
				info.totalCount = jo.optInt("count");
				info.pageCount = jo.optInt("pageCount");
				info.currentPage = jo.optInt("currentPage");
				// Stored under the page the reply reports, not the page requested, and pageInfo
				// always describes the latest good reply.
				pages.put(Integer.valueOf(info.currentPage), parsePrograms(jo.optJSONArray("items")));
				pageInfo = info;
			}
			// With a negative status, modes 1 and 5 leave their data untouched and only 1 is
			// reported.
			notifyResult(ok ? 2 : 1);
		} catch (Exception e) {
			notifyResult(1);
		}
	}
}
