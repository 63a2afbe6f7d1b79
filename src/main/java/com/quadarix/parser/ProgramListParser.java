/*
 * Parses pages of a category's program list and keeps them per category code and page number, with
 * page totals per code, in one shared instance. On page 1 it first takes up to six cached programs
 * for the code from the RequestHelper set by setProgramCache and puts them at the top. Server
 * items with the same sid are skipped, and overflow past pageSize goes to a pending list that
 * later pages consume first. run reports 2 only when the page matches setRequest, unless
 * disableCurrentCheck was called. reset clears the stored pages and request, or defers that while
 * a parse runs.
 */
package com.quadarix.parser;

import com.quadarix.helper.ToastManager;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.CategoryItem;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramListParser extends BaseParser {
	private DetailInfo detailInfo = null;
	private static ProgramListParser instance = null;
	
	private String tag = "ProgramListParser";

	private Map pagesByCode = new HashMap<String, Map>();
	private Map totalInfos = new HashMap<String, PageInfo>();
	private Map pendingPrograms = new HashMap<String, List>();
	
	private String requestCode = "";
	private int requestPage = 0;
	private boolean checkCurrent = true;
	
	private RequestHelper programCache = null; 
	
	private Map firstPageIds = new HashMap<String, ArrayList<String>>();
	private int state = 0;//0 空闲  1 忙  2 准备重置
	
	//解析体育栏目的contentType
	private String sportsContentType = "sports";
	//parse mode 0:normal 1:sport 2:no cache
	private int mode = 0;
	/**
	 * Non-zero values overwrite each parsed item's itemFlag, but only on pages built without
	 * pending cached programs.
	 */
	private int itemFlag = 0;
	
	public static ProgramListParser getInstance() {
		if (instance == null) {
			instance = new ProgramListParser();
		}
		return instance;
	}
	
	/**
	 * Returns up to 6 sids and appends the matching programs to the code's pending list. Collect
	 * items come first when synced, then short history records whose sid isn't already taken; for
	 * example, 4 collect items and 5 history records sharing one sid yield the 4 collect sids plus
	 * the first 2 new history sids.
	 */
	private ArrayList fillFromCache(String code) {
		ArrayList idsList = new ArrayList<String>();
		int needCount = 6;
		
		if (pendingPrograms.get(code) == null) {
			ArrayList programs = new ArrayList<ProgramItem>();
			pendingPrograms.put(code, programs);
		}
		
		if (this.programCache.isCollectSynced()) {
			ArrayList collectItems = programCache.getCollectItems(code);
			if (collectItems != null && collectItems.size() > 0) {
				int size = collectItems.size();
				int take = size > needCount ? needCount : size;
				((List) pendingPrograms.get(code)).addAll(collectItems.subList(0, take)); 
				
				for (int i = 0; i < collectItems.size(); i++) {
					String sid = ((ProgramItem) collectItems.get(i)).sid;
					idsList.add(sid);
					if (idsList.size() == needCount)
						return idsList;
				}
			}
		}
		
		if (this.programCache.isHistoryNeedUpdate()) {
			ArrayList items = programCache.getShortRecordsByKey(code);
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					String sid = ((ProgramItem) items.get(i)).sid;
					if (!idsList.contains(sid)) {
						idsList.add(sid);
						((List) pendingPrograms.get(code)).add((ProgramItem) items.get(i));
						if (idsList.size() == needCount)
							return idsList;
					}
				}
			}
		}
		return idsList;
	}
	
	public void setItemFlag(int itemFlag) {
		this.itemFlag = itemFlag;
	}

	public void setRequest(String code, int page) {
		requestCode = code;
		requestPage = page;
	}


	/** Keeps the detail whose program list a player plays next. */
	public void setDetailInfo(DetailInfo detailInfo) {
		this.detailInfo = detailInfo;
	}

	public DetailInfo getDetailInfo() {
		return detailInfo;
	}

	public void setProgramCache(RequestHelper programCache) {
		this.programCache = programCache;
	}
	
	/**
	 * Lets callers store a page directly; the given totals replace any stored for the code.
	 */
	public void cachePage(String code, CategoryItem page, PageInfo totalInfo) {
		if (pagesByCode == null) {
			pagesByCode = new HashMap<String, Map>();
		}
		
		if (totalInfos == null) {
			totalInfos = new HashMap<String, PageInfo>();
		}
		
		if (!pagesByCode.containsKey(code)) {
			pagesByCode.put(code, new HashMap<Integer, CategoryItem>());
		}
		
		totalInfos.put(code, totalInfo);
		((Map)pagesByCode.get(code)).put(page.currentPage, page);
	}

	public PageInfo getTotalInfo(String code) {
		return (PageInfo) (totalInfos.get(code) != null ? totalInfos.get(code)
				: null);
	}

	public CategoryItem getPage(String code, int page) {
		return (CategoryItem) (pagesByCode.get(code) != null ? ((Map)pagesByCode.get(code))
				.get(page) : null);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getRequestCode(){
		return requestCode;
	}
	
	public List getPageList(String code, int page) {
		CategoryItem item = getPage(code, page);
		return item != null ? item.items : null;
	}
	
	public void setSportsContentType(String sportsContentType) {
		this.sportsContentType = sportsContentType;
	}
	
	public void disableCurrentCheck() {
		this.checkCurrent = false;
	}
	
	/**
	 * While a parse runs (state 1), this only marks state 2; run then performs the clear at its
	 * end instead of notifying, provided the page was the requested one.
	 */
	public void reset(){
		if(state!=0){
			state=2;
			return;
		}else{
			state=0;
		}
		
		totalInfos.clear();
		pagesByCode.clear();
		pendingPrograms.clear();
		firstPageIds.clear();
		
		requestCode = "";
		requestPage = 0;
		itemFlag = 0;
		
	}
	

	@Override
	public void run() {
		try {
			state = 1;
			JSONObject jsonObj = new JSONObject(responseData);
			CategoryItem categoryItem = new CategoryItem();
			
			int status = jsonObj.getInt("status");
			if (status < 0) {
				state=0;
				notifyResult(1);
				return;
			}

			JSONArray dataArray = jsonObj.getJSONArray("data");
			if (dataArray.length() == 0) {
				state=0;
				notifyResult(2);
				return;
			}

			JSONObject metaObj = (JSONObject) dataArray.opt(0);
			String code = metaObj.getString("code");
			String contentType = metaObj.getString("contentType");
			int pageSize = metaObj.optInt("pageSize");
			categoryItem.currentPage = metaObj.getInt("currentPage");
			
			if (mode == 1) {
				contentType = sportsContentType;
			}
			
			// Only the first page of a code seeds cached programs, and its sids are kept in
			// firstPageIds, which the pending branch below uses to skip server duplicates.
			if (ToastManager.isNotEmpty(code) && categoryItem.currentPage == 1) {
				ArrayList insertArr = fillFromCache(code);
				firstPageIds.put(code, insertArr);
			}
			
			// Totals are read only the first time a code is seen; later pages just update
			// currentPage in the stored PageInfo.
			if (totalInfos.get(code) == null) {
				PageInfo totalInfo = new PageInfo();
				totalInfo.totalCount = metaObj.getInt("count");
				totalInfo.pageCount = metaObj.getInt("pageCount");
				totalInfo.currentPage = categoryItem.currentPage;
				
				StatLogger.logDebug(tag, "codeString:"+code+" totalInfo.count:" + totalInfo.totalCount+ " totalInfo.pageCount:" + totalInfo.pageCount);
				totalInfos.put(code, totalInfo);
			} else {
				((PageInfo)totalInfos.get(code)).currentPage = categoryItem.currentPage;
			}
	
			categoryItem.items = new ArrayList<ProgramItem>();
			JSONArray itemsArray = metaObj.getJSONArray("items");
			// Example: pageSize 10, three cached programs and ten server items of which one
			// repeats a cached sid give a page of 3 plus 7 new items, and the last 2 go to pending
			// to open the next page.
			if (ToastManager.isNotEmpty(code) && pendingPrograms.containsKey(code) && ((List) pendingPrograms.get(code)).size() > 0) {
				
				/*
				 * 总数还不足pageSize, 直接将之前的加入到里面，之后的都加入待加入缓存
				 */
				categoryItem.items.addAll((Collection) pendingPrograms.get(code));
				((List) pendingPrograms.get(code)).clear();
				
				for (int i = 0; i < itemsArray.length(); i++) {
					JSONObject itemObj = (JSONObject) itemsArray.opt(i);
					ProgramItem item = parseProgram(itemObj, contentType);
					
					if (firstPageIds.get(code) != null && ((ArrayList<String>)firstPageIds.get(code)).contains(item.sid)) {
						continue;
					}
					if (categoryItem.items.size() < pageSize) {
						categoryItem.items.add(item);
					} else {
						((List) pendingPrograms.get(code)).add(item);
					}
				}
			} else {
				for (int i = 0; i < itemsArray.length(); i++) {
					JSONObject itemObj = (JSONObject) itemsArray.opt(i);
					ProgramItem item = parseProgram(itemObj, contentType);
					if (itemFlag != 0) {
						item.itemFlag = itemFlag;
					}
					categoryItem.items.add(item);
				}
			}
			
			if (pagesByCode.get(code) == null) {
				Map temp = new HashMap<Integer, CategoryItem>();
				temp.put(categoryItem.currentPage, categoryItem);
				pagesByCode.put(code, temp);
			} else {
				((Map) pagesByCode.get(code)).put(categoryItem.currentPage, categoryItem);
			}
				
			StatLogger.logDebug(tag, 
					"curPageIndex:" + categoryItem.currentPage + " listSize:"+ categoryItem.items.size());

			// In mode 1, contentType has been replaced with sportsContentType, so the cache key
			// uses it; mode 2 stores nothing.
			if(mode!=2){
				saveCache("programList_" + contentType + "_" + code + "_"+ categoryItem.currentPage, responseData);
			}
			
			// Pages that don't match setRequest are still stored and cached above but produce no
			// notification.
			if (checkCurrent && (!requestCode.equals(code) || requestPage != categoryItem.currentPage)) {
				StatLogger.logDebug(tag, "parse not current data:requestCode:" + requestCode+ " requestPage:" + requestPage + " backCode:"+ code + " backPage:" + categoryItem.currentPage);
				state=0;
				return;
			}
			
			if(state==2){
				state=0;
				reset();
			}else{
				state=0;
				notifyResult(2);
			}
		} catch (JSONException e) {
			state = 0;
			notifyResult(1);
			StatLogger.logDebug(tag, "parse error");
		}
	}
}
