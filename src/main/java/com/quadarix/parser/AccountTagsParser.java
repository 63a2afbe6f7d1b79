/*
 * Parses a reply holding a tag list for one program id and caches it in a map keyed by that id;
 * getTags reads it back and clear empties the cache.
 */
package com.quadarix.parser;

import com.quadarix.model.ProgramTagInfo;
import com.quadarix.model.BaseParser;
import com.quadarix.helper.StatLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取标签数据
 * 
 */
public class AccountTagsParser extends BaseParser {

	/** 日志标志 */
	private String tag = "AccountTagsParser";
	/**
	 * Maps each sid to its ProgramTagInfo; a repeated sid replaces the earlier entry.
	 */
	private Map tagsBySid;

	public AccountTagsParser() {
		tagsBySid = new HashMap();
	}

	private static AccountTagsParser instance = null;

	public static AccountTagsParser getInstance() {
		if (instance == null) {
			instance = new AccountTagsParser();
		}
		return instance;
	}

	public ProgramTagInfo getTags(String sid) {
		return (ProgramTagInfo)tagsBySid.get(sid);
	}

	public void clear() {
		tagsBySid.clear();
	}

	@Override
	public void run() {
		try {

			JSONObject jo = new JSONObject(responseData);
			// optInt treats a missing status as 0, which counts as success.
			int status = jo.optInt("status");
			if (status >= 0) {
				JSONArray jos = jo.getJSONArray("tags");
				String sid = jo.optString("sid");
				// The tags array is read before this check, so a missing array fails even when a
				// sid is present; a blank sid such as "  " reports 1 and stores nothing.
				if (sid != null && sid.trim().length() != 0) {
					ProgramTagInfo but = new ProgramTagInfo();
					but.tags = new ArrayList();
					for (int i = 0; i < jos.length(); i++) {
						but.tags.add(jos.optString(i));
					}

					tagsBySid.put(sid, but);
					notifyResult(2); // 分发解析完成事件
				} else {
					notifyResult(1);
				}
			} else { // 后台出错了，分发错误事件
				notifyResult(1);
			}
		} catch (Exception e) {
			notifyResult(1); // 进程解析错误
			StatLogger.logDebug(this.tag, "parse error");
		}
	}

}
