/*
 * Parses a subject page response into a singleton SubjectInfo plus item lists. run reads the
 * subject header, then walks "subjectPages". For mode 9 it reads every page, collecting each
 * region's objectCode as a pageId with the page name as its subtitle, and parseItemsByPage fills
 * itemsByPage from "subjectItems" under those ids. For other modes only the first page is read,
 * and items come from the "subjectItems" array under the first objectType 6 region's objectCode.
 * pageIds, itemsByPage and subtitleMap are cleared at the start of each run.
 */
package com.quadarix.parser;

import android.text.TextUtils;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.NewsItem;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.SubjectInfo;
import com.quadarix.model.SubjectRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectParser extends BaseParser {
	private String tag = "SubjectParser";
	private static SubjectParser instance = null;
	/**
	 * Replaced by a new instance on each run that gets past the "subject" lookup; reset sets it to
	 * null.
	 */
	private SubjectInfo subjectInfo = new SubjectInfo();
	/**
	 * ProgramItem entries for non-mode-9 items whose link_type is not 7.
	 */
	private ArrayList itemList = new ArrayList();
	
	// 场景9使用：每个区域的ObjectCode指向pageId
	private ArrayList pageIds = new ArrayList();
	/**
	 * pageId to the list of NewsItem entries parsed for that page.
	 */
	private Map itemsByPage = new HashMap();
	/**
	 * pageId to the name of the subject page its region came from.
	 */
	private Map subtitleMap = new HashMap();
	
	public static SubjectParser getInstance(){
		if(instance == null){
			instance = new SubjectParser();
		}
		return instance;
	}
	
	// 每个场景9只要找到一个区域，ObjectCode指向pageId
	private void parseItemsByPage(JSONObject mJsonReader) {
		// A null input returns early and leaves itemsByPage as it was.
		if(mJsonReader == null)
			return;
		if(pageIds == null)
			return;
		// NewsItem是模块的数据
		if(itemsByPage == null){
			itemsByPage = new HashMap();
		}
		itemsByPage.clear();
		// Walks pageIds in order; an id with no array in the JSON still gets an empty list.
		int pageCount = pageIds.size();
		for(int i=0;i<pageCount;i++){
			try{
				String pageId = (String)pageIds.get(i);
				ArrayList itemList = new ArrayList();
				JSONArray jsonList = mJsonReader.optJSONArray(pageId);
				if(jsonList != null){
					for(int j=0;j<jsonList.length();j++){
						NewsItem item = new NewsItem();
						JSONObject jItem = (JSONObject)jsonList.opt(j);
						item.value = jItem.optString("value");
						item.sid = jItem.optString("item_sid");
						item.title = jItem.optString("title");
						item.contentType = jItem.optString("item_contentType");
						item.duration = jItem.optInt("item_duration");
						item.source = jItem.optString("item_source");
						item.time = jItem.optString("timeline");
						item.subtitle = jItem.optString("subhead");
						item.description = jItem.optString("item_information");
						item.linkType = jItem.optInt("link_type");
						item.linkValue = jItem.optString("link_value");
						item.score = jItem.optString("item_score");
						// item_type defaults to 2 when the key is absent.
						item.itemType = jItem.optInt("item_type", 2);
						item.imageUrl = jItem.optString("item_icon1");					
						item.subscriptCode = "";
						item.subscriptUrl = "";
						
						if (jItem.has("subscriptCode")) {
							item.subscriptCode = jItem.optString("subscriptCode");
						}
						if (jItem.has("subscriptUrl")) {
							item.subscriptUrl = jItem.optString("subscriptUrl");
						}
						
						// link_type 28 forces programType 2; otherwise logicType "short" gives 0
						// and "long" gives 1, ignoring case, and any other value leaves the
						// NewsItem default.
						if(28 == item.linkType) {
							item.programType = 2;
						}
						else {
							String type = jItem.optString("logicType");
							if(!TextUtils.isEmpty(type)) {
								if(type.equalsIgnoreCase("short")) {
									item.programType = 0;
								}
								else if(type.equalsIgnoreCase("long")){
									item.programType = 1;
								}
							}
						}
						
						itemList.add(item);
					}
				}
				itemsByPage.put(pageId, itemList);
			}catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}

	public SubjectInfo getSubjectInfo(){
		return subjectInfo;
	}
	
	public ArrayList getItemList(){
		return itemList;
	}
	
	public Map getItemsByPage() {
		return itemsByPage;
	}
	
	public ArrayList getPageIds() {
		return pageIds;
	}
	
	public Map getSubtitleMap() {
		return subtitleMap;
	}
	
	public void reset(){
		// getSubjectInfo returns null after this until the next run creates a new one.
		subjectInfo = null;
		itemList.clear();
	}
	@Override
	public void run() {
		try{
			JSONObject jsonReader=new JSONObject(responseData);
			String defaultObjectCode = "";
			
			// Cleared before parsing, so a failed parse leaves these empty instead of holding the
			// previous subject's data.
			if(pageIds != null)
				pageIds.clear();
			if(itemsByPage != null)
				itemsByPage.clear();
			if(subtitleMap != null)
				subtitleMap.clear();
			
			//内容解析
			JSONObject jSubject = jsonReader.getJSONObject("subject");
			// title, information and code use getString, so a missing key throws and the whole
			// parse reports result 1.
			subjectInfo = new SubjectInfo();
			subjectInfo.keywords = jSubject.optString("keywords");
			subjectInfo.weiboUrl = jSubject.optString("weiboUrl");
			subjectInfo.name = jSubject.optString("name");
			subjectInfo.title = jSubject.getString("title");
			subjectInfo.information = jSubject.getString("information");
			subjectInfo.code = jSubject.getString("code");
			subjectInfo.icon = jSubject.optString("icon1");
			subjectInfo.subscriptCode = jSubject.optString("subscriptCode");
			subjectInfo.subscriptUrl = jSubject.optString("subscriptUrl");
			if (jSubject.has("pkTopImage")) {
				subjectInfo.pkTopImage = jSubject.optString("pkTopImage");
			}
			
			int isStore = jSubject.optInt("isStore");
			if (1 == isStore) {
				subjectInfo.stored = true;				
			}else {
				subjectInfo.stored = false;
			}
			// Only an isStore value of 1 marks the subject as stored and collectable.
			subjectInfo.collectable = subjectInfo.stored;
			subjectInfo.id = subjectInfo.code;
			subjectInfo.image = subjectInfo.icon;
			
			StatLogger.logDebug("tag", "sbjectInfo.keyword:"+subjectInfo.keywords);
			
			JSONArray array = jSubject.getJSONArray("subjectPages");
			
			for(int i=0;i<array.length();i++){
				JSONObject item = (JSONObject)array.opt(i);
				// These fields are overwritten per page, so for mode 9 the values from the last
				// page read remain; "backgroundImage" is required.
				subjectInfo.mode = item.optInt("mode");
				
				StatLogger.logDebug("tag", "sbjectInfo.subjectMode:"+subjectInfo.mode);
				
				subjectInfo.backgroundImage = item.getString("backgroundImage");
				
				subjectInfo.showIndex = false;
				int showIndex = item.optInt("showIndex");
				if (1 == showIndex) {
					subjectInfo.showIndex = true;
				}
				
				subjectInfo.showScore = false;
				int showScore = item.optInt("showScore");
				if (1 == showScore) {
					subjectInfo.showScore = true;
				}
				
				
				// Missing or non-integer "alignment" falls back to 0 without failing the parse.
				int nAlignmentFlag = 0;
				try {
					nAlignmentFlag = item.getInt("alignment");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				subjectInfo.alignment = nAlignmentFlag;
	
				// Recreated for each page, so for mode 9 only the last page's regions remain.
				subjectInfo.layoutElements = new ArrayList();
				JSONArray jArray = item.getJSONArray("subjectRegions");
				for(int j=0;j<jArray.length();j++){
					SubjectRegion region = new SubjectRegion();
					JSONObject jRegion = (JSONObject)jArray.opt(j);
					
					// Corner pairs become an origin and a size: "10,20,110,70" gives x 10, y 20,
					// width 100, height 50. Fewer than four parts or a non-number throws and fails
					// the whole parse.
					String[] temps = jRegion.optString("location").split(",");
					region.x = Integer.parseInt(temps[0]);
					region.y = Integer.parseInt(temps[1]);
					region.width = Integer.parseInt(temps[2]) - region.x;
					region.height = Integer.parseInt(temps[3]) - region.y;
					region.itemWidth = jRegion.optInt("item_width");
					region.itemHeight = jRegion.optInt("item_height");
					region.type = jRegion.optInt("type");
					// A type 1 region links to "value". Otherwise objectType 12 links to
					// "objectCode", and the first objectType 6 region across the pages read
					// supplies defaultObjectCode.
					if(region.type == 1){
						region.linkUrl = jRegion.optString("value");
					}else{
						region.objectType = jRegion.optInt("objectType");
						if(region.objectType == 12)
							region.linkUrl = jRegion.optString("objectCode");
						else if(region.objectType == 6 && defaultObjectCode.length() == 0)
							defaultObjectCode = jRegion.optString("objectCode");

					}
					
					// Every region on a mode 9 page adds its objectCode as a pageId, so a repeated
					// id appears twice in pageIds while subtitleMap keeps the last subtitle.
					if (9 == subjectInfo.mode) {
						// 场景9：区域的objectCode即子页面的pageId
						String pageId = jRegion.optString("objectCode");
						String subTitle = item.optString("name");
						pageIds.add(pageId);
						subtitleMap.put(pageId, subTitle);
						StatLogger.logDebug(tag, "pageId = " + pageId + ", subtitle = " +subTitle);
					}
					
					region.pageSize = jRegion.optInt("pageSize");
					region.titleColor = jRegion.optString("showFontColor");
					region.descriptionColor = jRegion.optString("hidFontColor");
					subjectInfo.layoutElements.add(region);
				}
				
				// The mode is checked per page, so the loop stops after the first page whose mode
				// is not 9.
				if (9 != subjectInfo.mode) {
					break;
				}
			}
			// Takes the mode of the last page read.
			subjectInfo.type = subjectInfo.mode;
			
			JSONObject mJsonReader = jsonReader.getJSONObject("subject");
			JSONObject mSubjectItems = mJsonReader.getJSONObject("subjectItems");
			
			itemList.clear();
			if (mSubjectItems != null) {
				if (9 == subjectInfo.mode) {
					// 每个场景9只要找到一个区域，ObjectCode指向pageId
					parseItemsByPage(mSubjectItems);
				}
				else {
					subjectInfo.items = new ArrayList();
					// When no region supplied a code or that key holds no array, items stays an
					// empty list and itemList stays empty.
					JSONArray jSubjectItems = mSubjectItems.optJSONArray(defaultObjectCode);
					if (jSubjectItems != null) {	
						// NewsItem是模块的数据
						for(int i=0;i<jSubjectItems.length();i++){
							NewsItem item = new NewsItem();
							JSONObject jItem = (JSONObject)jSubjectItems.opt(i);
							item.value = jItem.optString("value");
							item.sid = jItem.optString("item_sid");
							item.title = jItem.optString("title");
							item.contentType = jItem.optString("item_contentType");
							item.duration = jItem.optInt("item_duration");
							item.source = jItem.optString("item_source");
							item.time = jItem.optString("timeline");
							item.subtitle = jItem.optString("subhead");
							item.description = jItem.optString("item_information");
							item.linkType = jItem.optInt("link_type");
							item.linkValue = jItem.optString("link_value");
							item.score = jItem.optString("item_score");
							item.itemType = jItem.optInt("item_type", 2);
							
							item.subscriptCode = "";
							item.subscriptUrl = "";
							
							if (jItem.has("subscriptCode")) {
								item.subscriptCode = jItem.optString("subscriptCode");
							}
							if (jItem.has("subscriptUrl")) {
								item.subscriptUrl = jItem.optString("subscriptUrl");
							}
							
							subjectInfo.items.add(item);
							
							// link_type 7 items stay in subjectInfo.items but are left out of
							// itemList, so positions in the two lists need not line up.
							if(item.linkType != 7){
								ProgramItem temp = new ProgramItem();
								temp.contentType = jItem.optString("item_contentType");
								temp.sid= jItem.optString("item_sid");
								temp.value=jItem.optString("value");
								temp.title=jItem.optString("title");
								itemList.add(temp);
							}
						}
					}
				}
			}
			
			notifyResult(2);
		}catch (Exception e){
			notifyResult(1);
			StatLogger.logDebug(tag, "parse error");
		}
	}

}
