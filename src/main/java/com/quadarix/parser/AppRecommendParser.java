/*
 * Parses one of two JSON response shapes from responseData, chosen by the mode last passed to
 * setMode. Mode 0 fills a recommendation list (subject) from the first page and region, and mode 1
 * fills a single app detail. setMode must run before run, because it lazily creates the object the
 * parse writes into. getDetail hands out the detail only when its parsed sid equals the sid given
 * to setRequestSid. Each parse reports 1 on error paths and 2 after finishing.
 */
package com.quadarix.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.AppDetail;
import com.quadarix.model.AppRecListData;
import com.quadarix.model.BaseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppRecommendParser extends BaseParser {
	/**
	 * One shared instance comes from getInstance, so mode, sids and parsed objects persist between
	 * uses.
	 */
	private static AppRecommendParser instance = null; 
	
	private String tag = "AppRecommendParser";
	private int mode = 0;
	private AppRecListData subject = null;
	private AppDetail detail = null;
	private String requestSid = "";		//请求的sid	
	private String detailSid = "";		//已解析详情的sid
	

	/**
	 * Maps one list entry's item_-prefixed keys to a new AppDetail, and optString yields empty
	 * strings for missing keys. Screenshots stays null because list entries carry none.
	 */
	private AppDetail parseItem(JSONObject jsonItem){
		AppDetail detailTemp =new AppDetail();
		detailTemp.sid=jsonItem.optString("item_sid");
		detailTemp.title=jsonItem.optString("title");
		detailTemp.subtitle=jsonItem.optString("item_subtitle");
		detailTemp.versionCode=jsonItem.optString("item_version");
		detailTemp.versionName=jsonItem.optString("item_versionName");
		detailTemp.size=jsonItem.optString("item_packageSize");
		detailTemp.packageName=jsonItem.optString("item_packageName");
		detailTemp.description=jsonItem.optString("item_information");
		detailTemp.imgUrl=jsonItem.optString("value");
		detailTemp.screenshots=null;
		detailTemp.iconUrl=jsonItem.optString("item_icon1");
		detailTemp.downloadUrl=jsonItem.optString("item_url");
		detailTemp.checksum=jsonItem.optString("item_md5");
		return detailTemp;
	}	
	
	public static AppRecommendParser getInstance() {
		if (instance == null) {
			instance = new AppRecommendParser();
		}
		return instance;
	}	
	
	private void parseAppList(){
		try {
			JSONObject jsonObject = new JSONObject(responseData);
			
			// optInt gives 0 when status is absent, so only an explicit negative status counts as
			// failure.
			if (jsonObject.optInt("status") < 0) {
				notifyResult(1);
			} else {
				String subjectCode = "";
				JSONObject jsonBody = jsonObject.getJSONObject("subject");
				JSONArray jsonPages = jsonBody.getJSONArray("subjectPages");
				// 只取第一页及其第一个区域
				for (int i = 0; i < jsonPages.length(); i++) {
					JSONObject jsonPage = (JSONObject) jsonPages.opt(i);
					this.subject.backgroundUrl = jsonPage.getString("backgroundImage");
					JSONArray jsonRegions = jsonPage.getJSONArray("subjectRegions");
					
					for (int j = 0; j < jsonRegions.length(); j++) {
						JSONObject jsonRegion = (JSONObject) jsonRegions.opt(j);
						subjectCode = jsonRegion.optString("objectCode");
						break;
					}
					// Breaking here after the inner loop means later pages are never read. With no
					// pages or regions, subjectCode stays empty.
					break;
				}
				
				JSONObject jsonItems = jsonBody.getJSONObject("subjectItems");
				if (jsonItems != null){
					// Items are cleared before the lookup, so if subjectItems has no array under
					// subjectCode the list ends up empty and the result is still 2.
					this.subject.items.clear();
					JSONArray jsonRegion = jsonItems.optJSONArray(subjectCode);
					if (jsonRegion != null) {
						for (int k = 0; k < jsonRegion.length(); k++) {
							JSONObject jsonItem = (JSONObject) jsonRegion.opt(k);
							this.subject.items.add(parseItem(jsonItem));
						}
						
						StatLogger.logDebug(tag, "parseAppList size:" + subject.items.size());
					}
				}
				
				notifyResult(2);
			}

		} catch (Exception e) {
			// Any exception, including a null subject when setMode(0) was never called or a
			// missing required key, ends in result 1.
			notifyResult(1);
			StatLogger.logDebug(tag, "parseAppList error");			
		}
	}

	
	private void parseAppDetail() {
		// The sid must be set through setRequestSid before run; without one the response is not
		// parsed and 1 is reported.
		if (requestSid.length() == 0) {
			notifyResult(1);
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject(responseData);
			if (jsonObject.optInt("status") < 0) {
				notifyResult(1);
				return;
			}

			// A missing metadata object leaves jsonDetail null, so the next line throws and the
			// catch reports 1.
			JSONObject jsonDetail = jsonObject.optJSONObject("metadata");
			this.detail.sid = jsonDetail.optString("sid");
			this.detail.title = jsonDetail.optString("title");
			this.detail.subtitle = jsonDetail.optString("subtitle");
			this.detail.versionCode = jsonDetail.optString("version");
			this.detail.versionName = jsonDetail.optString("versionName");
			this.detail.size = jsonDetail.optString("packageSize");
			this.detail.packageName = jsonDetail.optString("packageName");
			this.detail.description = jsonDetail.optString("description");
			this.detail.backgroundUrl = jsonDetail.optString("backgroundImage");
			this.detail.iconUrl = jsonDetail.optString("icon1");
			
			this.detail.downloadUrl = jsonDetail.optString("url");
			this.detail.checksum = jsonDetail.optString("md5");
			
			// Screenshots are replaced, not appended. imageList is required: without it
			// getJSONArray throws and detailSid keeps its old value.
			this.detail.screenshots.clear();
			JSONArray jsonArray = jsonDetail.getJSONArray("imageList");
			for (int i = 0; i < jsonArray.length(); i++) {
				this.detail.screenshots.add(jsonArray.optString(i));
			}
			
			// Recording the parsed sid is the last step before success, so getDetail only exposes
			// a detail whose parse completed.
			this.detailSid = detail.sid;
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parseAppDetail error");					
		}		
	} 	
	
	/**
	 * Creates the target object for the chosen mode once and keeps it for later calls. Mode 0
	 * prepares the list and 1 the detail; any other value makes run do nothing.
	 */
	public void setMode(int mode) {		
		this.mode = mode;
		
		switch (this.mode){
		case 0:
			if (subject == null) {
				subject = new AppRecListData();
				subject.items = new ArrayList<AppDetail>();
			}
			break;
		case 1:
			if (detail == null){
				detail = new AppDetail();
				detail.screenshots = new ArrayList<String>();
			}
			break;
		default:
			break;
		}	
	}
	
	/**
	 * Clears sids and list contents but keeps the objects, so getDetail returns null until a
	 * detail with a matching sid is parsed again.
	 */
	public void reset(){
		requestSid = "";
		detailSid = "";
		
		if (subject != null)
			subject.items.clear();
		if (detail != null)
			detail.screenshots.clear();
	}
	
	public void setRequestSid(String sid) {
		this.requestSid = sid;
	}

	/**
	 * Example: with requestSid a1 and a parsed sid a1 the detail is returned; after
	 * setRequestSid(b2) the same object yields null until a b2 detail is parsed.
	 */
	public AppDetail getDetail() {
		if ((detailSid.length() > 0) && (detailSid.equals(requestSid)))
			return detail;
		else
			return null;
	}
	
	public AppRecListData getSubject(){
		return subject;
	}

	@Override
	public void run() {
		switch (mode){
		case 0:
			parseAppList();			
			break;
		case 1:
			parseAppDetail();
			break;			
		}		
	}
}
