/*
 * Parses a data array of programs into a fresh list and stores it as either the watch list or the
 * detail list, depending on the mode set before run.
 */
package com.quadarix.parser;

import com.quadarix.model.BaseParser;
import com.quadarix.model.ProgramItem;
import com.quadarix.helper.StatLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WatchMapParser extends BaseParser {
	private String tag = "WatchMapParser";

	private int type;

	private static WatchMapParser instance = null;
	/**
	 * Static, so both lists are shared beyond the single instance; clear sets them to null, and
	 * the getters return null until a later successful parse.
	 */
	private static List watchList = null;
	private static List detailList = null;

	public static WatchMapParser getInstance() {
		if (instance == null) {
			instance = new WatchMapParser();
		}
		return instance;
	}

	public void setMode(int type) {
		this.type = type;
	}

	public void clear() {
		watchList = null;
		detailList = null;
	}

	public List getWatchList() {
		return watchList;
	}

	public List getDetailList() {
		return detailList;
	}

	public void run() {
		try {
			JSONObject jo = new JSONObject(responseData);
			int status = jo.optInt("status");
			if (status >= 0) {
				JSONArray jos = jo.getJSONArray("data");
				List but = new ArrayList();
				for (int i = 0; i < jos.length(); i++) {
					JSONObject job = jos.getJSONObject(i);
					ProgramItem rlv = parseProgram(job, "");
					but.add(rlv);
				}
				// Any mode other than 0 or 1 parses the list, discards it and still reports 2.
				if (type == 0) {
					watchList = but;
				} else if (1 == type) {
					detailList = but;
				}
				notifyResult(2);
			} else {
				notifyResult(1); // 后台出错分发错误事件
			}
		} catch (Exception e) {
			notifyResult(1);// 进程解析错误
			StatLogger.logDebug(tag, "parseAppDetail error");
		}
	}
}
