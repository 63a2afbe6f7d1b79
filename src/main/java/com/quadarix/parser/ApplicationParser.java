/*
 * Parses either a list of app links or a list of full application details, chosen by the type
 * fixed in the constructor: 0 fills the items list, 1 the applications list, and any other value
 * does nothing. Results are read through getItems and getApplications after run reports 2;
 * failures report 1.
 */
package com.quadarix.parser;

import com.quadarix.model.AppDetail;
import com.quadarix.model.AppItem;
import com.quadarix.model.BaseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplicationParser extends BaseParser {
	private int type = 0;
	/**
	 * Both lists stay null until the first successful parse of their type.
	 */
	private ArrayList<AppItem> items = null;
	private ArrayList<AppDetail> applications = null;
	public ApplicationParser(int type) {
		this.type = type;
	}
	private void parseItems(){
		try {
			JSONObject jo = new JSONObject(responseData);
			int status = jo.optInt("status");
			if (status >= 0) {
				if (items == null) {
					items = new ArrayList<AppItem>();
				}

				// This local JSONArray hides the applications field inside this method.
				// optJSONArray returns null when items is absent, and the resulting
				// NullPointerException is caught below and reported as 1.
				JSONArray applications = jo.optJSONArray("items");
				for (int i = 0; i < applications.length(); i++) {
					JSONObject job = applications.optJSONObject(i);
					AppItem item = new AppItem();
					item.linkValue = job.optString("linkValue");
					item.title = job.optString("app_title");
					item.imageUrl = job.optString("itemImage");
					// optInt gives 0 when linkType is missing.
					item.linkType = job.optInt("linkType");

					items.add(item);
				}
				notifyResult(2); // 分发解析完成事件
			} else { // 后台出错了，分发错误事件
				notifyResult(1);
			}
		} catch (Exception e) {
			notifyResult(1); // 解析错误
		}
	}
	private void parseApplications(){
		try {
			JSONObject jo = new JSONObject(responseData);
			int status = jo.optInt("status");
			if (status >= 0) {
				if (applications == null) {
					applications = new ArrayList<AppDetail>();
				} else {
					// Cleared so that each successful run holds only the latest reply's
					// applications.
					applications.clear();
				}

				JSONArray appInfos = jo.optJSONArray("applications");
				for (int i = 0; i < appInfos.length(); i++) {
					JSONObject job = appInfos.optJSONObject(i);
					AppDetail appInfo = new AppDetail();

					appInfo.sid = job.optString("sid");
					appInfo.title = job.optString("title");
					appInfo.subtitle = job.optString("subtitle");
					appInfo.versionCode = job.optString("version");
					appInfo.versionName = job.optString("versionName");
					appInfo.size = job.optString("packageSize");
					appInfo.packageName = job.optString("packageName");
					appInfo.description = job.optString("description");
					appInfo.backgroundUrl = job.optString("backgroundImage");
					appInfo.iconUrl = job.optString("icon1");
					appInfo.downloadUrl = job.optString("url");
					appInfo.checksum = job.optString("md5");
					appInfo.screenshots = new ArrayList<String>();
					// Unlike the optString fields above, imageList is required; an entry without
					// it aborts the parse with 1, while entries already added stay in the list.
					JSONArray imagesList =job.getJSONArray("imageList");
					for(int j =0;j<imagesList.length();j++){
						appInfo.screenshots.add(imagesList.optString(j));
					}
					
					applications.add(appInfo);
				}

				notifyResult(2); // 分发解析完成事件
			} else { // 后台出错了，分发错误事件
				notifyResult(1);
			}
		} catch (Exception e) {
			notifyResult(1); // 解析错误
		}
	}
	public ArrayList<AppItem> getItems() {
		return this.items;
	}
	public ArrayList<AppDetail> getApplications() {
		return this.applications;
	}
	@Override
	public void run() { // 实现具体的解析
		// 根据type调用不同的函数进行解析
		switch(type) {
		case 0:
			parseItems();
			break;
		case 1:
			parseApplications();
			break;
		}	
	}
}
