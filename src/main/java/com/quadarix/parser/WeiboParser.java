/*
 * Parses a statuses array into SubjectInfo entries held in one shared list: screen name, avatar
 * URL, a verification class, text and a relative posting time. Success reports 2 and any exception
 * reports 1.
 */
package com.quadarix.parser;

import com.quadarix.model.BaseParser;
import com.quadarix.model.SubjectInfo;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.StatLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiboParser extends BaseParser {

	private String tag = "WeiboParser";
	private ArrayList statuses = new ArrayList();
	private static WeiboParser instance = null;

	public static WeiboParser getInstance() {
		if (instance == null) {
			instance = new WeiboParser();
		}
		return instance;
	}

	public ArrayList getStatuses() {
		return statuses;
	}

	public void clear() {
		this.statuses.clear();
	}

	@Override
	public void run() {
		try {
			JSONObject jo = new JSONObject(responseData);
			// Cleared after the text parses but before statuses is read, so a reply lacking that
			// array empties the list and reports 1.
			statuses.clear();
			JSONArray jos = jo.getJSONArray("statuses");
			if (jos != null) {
				SimpleDateFormat stdFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// An alias, not a copy: entries go straight into the shared list, so a failure
				// midway leaves the entries already added.
				ArrayList items = statuses;
				for (int i = 0; i < jos.length(); i++) {
					JSONObject job = (JSONObject) jos.opt(i);
					SubjectInfo item = new SubjectInfo();

					JSONObject user = job.getJSONObject("user");
					// SubjectInfo.name =User.screen_name
					item.name = user.optString("screen_name");
					// SubjectInfo.desc = User.profile_image_url
					item.desc = user.optString("profile_image_url");
					// SubjectInfo.type = User.verified_type
					int vType = user.optInt("verified_type");
					// verified_type 0 maps to 1; -1, 200 and 220 map to 0; any other value, such
					// as 2, maps to 2. A missing value reads as 0 and so maps to 1.
					if (vType == 0) {
						item.type = 1;
					} else if (vType == -1 || vType == 200 || vType == 220) {
						item.type = 0;
					} else {
						item.type = 2;
					}
					// SubjectInfo.image = status.text 微博内容
					item.image = job.optString("text");
					// SubjectInfo.url =status.created_at 发布时间
					item.url = formatTimeAgo(
							new Date(job.optString("created_at")), stdFormat);
					// The created_at text above goes through the Date(String) constructor, which
					// throws IllegalArgumentException on text it cannot parse, failing the whole
					// reply with 1.
					items.add(item);
				}
			}
			StatLogger.logDebug(tag, "weiboSize:" + statuses.size());
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1); // 后台出错分发错误事件
			StatLogger.logDebug(tag, "parse error");
		}
	}

	/**
	 * 返回具体的时间
	 * 
	 * @return 刚刚 1秒前 ... 1分钟前 2分钟前 ... 1小时前 2小时前... 1天前 2天前
	 */
	private String formatTimeAgo(Date date, SimpleDateFormat myFmt) {
		String result = "";
		try {
			// The current time comes from ToastManager as text and is parsed with the passed
			// format, so it must match yyyy-MM-dd HH:mm:ss; otherwise the ParseException is
			// printed and the empty string is returned.
			long delta = myFmt.parse(ToastManager.getCurrentTimeString()).getTime() - date.getTime();
			if (delta <= 0) {
				result = "刚刚";
			} else { // 转化为秒
				// Milliseconds become whole seconds, then the first band that fits picks the unit:
				// 7,500,000 ms is 7500 s, which falls in the hour band and gives 7500 / 3600 = 2
				// hours.
				delta = delta / 1000;
				if (delta < 60) // 小于1分钟
				{
					String s = String.format("%d秒前", delta);
					result = s;
				} else if (delta >= 60 && delta < 60 * 60) // 大于一分钟小于1小时
				{
					String s = String.format("%d分钟前", delta / 60);
					result = s;
				} else if (delta >= 60 * 60 && delta < 60 * 60 * 24) {
					String s = String.format("%d小时前", delta / (60 * 60));
					result = s;
				} else {
					String s = String.format("%d天前", delta / (60 * 60 * 24));
					result = s;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
}
