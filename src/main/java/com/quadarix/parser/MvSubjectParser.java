/*
 * Parses paged list responses for one key at a time and caches each page by key and page number,
 * plus the counts from the first response for that key. setKey must run before run(), since run()
 * files results under currentKey. Changing the key clears every cache, so only one key's pages are
 * held at once. notifyResult(2) follows a stored page; notifyResult(1) follows a negative status
 * or JSONException.
 */
package com.quadarix.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.CategoryItem;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MvSubjectParser extends BaseParser{
	
	private static MvSubjectParser instance = null;
	private String TAG = "MVSubjectParser";
	
	private Map pagesByKey = new HashMap();
	private Map pageInfos = new HashMap();
	
	private String currentKey = "";
	
	public static MvSubjectParser getInstance() {
		if (null == instance) {
			instance = new MvSubjectParser();
		}
		
		return instance;
	}
	
	public CategoryItem getPage(String key, int pageIndex) {
		// Page numbers are boxed to Integer both here and when stored, so an int lookup finds the
		// page run() filed under currentPage; a missing key or page gives null.
		return (pagesByKey.get(key) == null ? null : (CategoryItem)((Map)pagesByKey.get(key)).get(pageIndex));
	}
	
	public void clearCache() {
		pageInfos.clear();
		pagesByKey.clear();
	}
	
	public void setKey(String key) {
		if (!currentKey.equals(key)) {
			currentKey = key;
			clearCache();
		}
	}
	
	public PageInfo getPageInfo(String key) {
		return (pageInfos.get(key) == null ? null : (PageInfo)pageInfos.get(key));
	}
	
	@Override
	public void run() {
		try {
			JSONObject jsonObject = new JSONObject(responseData);
			CategoryItem page = new CategoryItem();
			int status = jsonObject.getInt("status");
			if (status >= 0) {
				
				String key = currentKey;
				
				// Counts are taken only from the first successful response per key; later pages do
				// not update them.
				if (null == pageInfos.get(key)) {
					PageInfo pInfo = new PageInfo();
					pInfo.totalCount = jsonObject.optInt("count");
					pInfo.pageCount = jsonObject.optInt("pageCount");
					pageInfos.put(key, pInfo);
				}
				
				page.currentPage = jsonObject.getInt("currentPage");
				page.items = new ArrayList();
				JSONArray jsonArray = jsonObject.getJSONArray("items");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = (JSONObject)jsonArray.opt(i);
					ProgramItem item = parseProgram(jsonItem, "");
					page.items.add(item);
				}
				
				// A page number received again for the same key replaces the earlier page.
				if (null == pagesByKey.get(key)) {
					Map pageMap = new HashMap();
					pageMap.put(page.currentPage, page);
					pagesByKey.put(key, pageMap);
				} else {
					((Map)pagesByKey.get(key)).put(page.currentPage, page);
				}
				
				StatLogger.logDebug(TAG, "curPageIndex:"+page.currentPage+" listSize:"+page.items.size());
	    	    notifyResult(2);
			} else {
				notifyResult(1);
			}
		} catch (JSONException e) {
			notifyResult(1);
     	    StatLogger.logDebug(TAG, "parse error");
		}
	}
}
