/*
 * Caches paged program lists per key in a singleton. Callers set currentKey before each request;
 * run parses responseData into a CategoryItem stored under that key and its "currentPage"; getPage
 * and getCount read the cached pages and totals back. Changing the key drops every cached page and
 * count, so only one key's data is held at a time.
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

public class SingerProgramParser extends BaseParser {
	private String tag = "SingerProgramParser";
	private static SingerProgramParser instance = null;
	
	/**
	 * Key to (page number to CategoryItem) map.
	 */
	private Map pageMap = new HashMap();
	private Map countMap = new HashMap();
	private String currentKey = "";
	
	public static SingerProgramParser getInstance(){
		if(instance == null){
			instance = new SingerProgramParser();
		}
		return instance;
	}
	
	/**
	 * Returns null when either the key or that page has not been cached.
	 */
	public CategoryItem getPage(String key,int page){
		return pageMap.get(key) != null ? (CategoryItem) ((Map)pageMap.get(key)).get(page) : null;
	}
	
	public void clear(){
		countMap.clear();
		pageMap.clear();
	}
	
	public void setCurrentKey(String key){
		// Setting the same key again keeps the cache; a different key clears it.
		if(!currentKey.equals(key)){
			currentKey = key;
			clear();
		}
	}
	
	public PageInfo getCount(String key){
		return countMap.get(key) != null ? (PageInfo) countMap.get(key) : null;
	}
	
	@Override
	public void run() {
		try{	
			JSONObject jsonReader=new JSONObject(responseData);
			CategoryItem categoryItem = new CategoryItem();
			int status = jsonReader.getInt("status");
			if(status >= 0){
				String key = currentKey;
				// Totals are taken only from the first successful response for a key; later pages
				// do not refresh them.
				if(countMap.get(key) == null){
					PageInfo pageInfo = new PageInfo();
					pageInfo.totalCount = jsonReader.optInt("count");
					pageInfo.pageCount = jsonReader.optInt("pageCount");
					countMap.put(key, pageInfo);
				}
				categoryItem.currentPage = jsonReader.getInt("currentPage");
				categoryItem.items = new ArrayList();
				
				JSONArray items = jsonReader.getJSONArray("items");
				for(int i=0;i<items.length();i++){
					JSONObject item = (JSONObject)items.opt(i);
					// Each entry is converted by BaseParser.parseProgram.
					ProgramItem itemInfo = parseProgram(item, "");
					categoryItem.items.add(itemInfo);
				}
				if(pageMap.get(key) == null){
					Map tempMap = new HashMap();
					// Fetching a page number again replaces the earlier entry for that page.
					tempMap.put(categoryItem.currentPage, categoryItem);
					pageMap.put(key, tempMap);
				}else{
					((Map)pageMap.get(key)).put(categoryItem.currentPage, categoryItem);
				}
				
				StatLogger.logDebug(tag, "curPageIndex:"+categoryItem.currentPage+" listSize:"+categoryItem.items.size());
				notifyResult(2);
			}else{
				notifyResult(1);
				return;
			}
			
		}catch (JSONException e){
			notifyResult(1);
			StatLogger.logDebug(tag, "parse error");
		}
	}

}
