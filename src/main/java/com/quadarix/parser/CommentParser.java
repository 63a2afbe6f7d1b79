/*
 * Parses a reply holding a list of user comments for one program id into an ItemList of
 * UserComment, cached by sid for getCommentList until clear empties the map.
 */
package com.quadarix.parser;

import com.quadarix.model.BaseParser;
import com.quadarix.model.UserComment;
import com.quadarix.model.ItemList;
import com.quadarix.helper.StatLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取评论数据
 */
public class CommentParser extends BaseParser {

	/** 日志标志 */
	private String tag = "UsrCommentParser";
	private Map comments;
	private static CommentParser instance = null;

	public CommentParser() {
		comments = new HashMap();
	}

	public static CommentParser getInstance() {
		if (instance == null) {
			instance = new CommentParser();
		}
		return instance;
	}

	/**
	 * Uses optString and optInt throughout, so missing fields become empty strings or 0 and never
	 * fail the parse.
	 */
	public static UserComment parseComment(JSONObject jo) {
		UserComment comment = new UserComment();
		comment.id = jo.optString("accountId");
		comment.content = jo.optString("comment");
		comment.time = jo.optString("dateTime");
		comment.avatarUrl = jo.optString("icon");
		comment.userName = jo.optString("nickName");
		comment.voteCount = jo.optInt("praiseTimes");
		return comment;
	}

	public ItemList getCommentList(String sid) {
		return (ItemList)comments.get(sid);
	}

	public void clear() {
		comments.clear();
	}

	@Override
	public void run() {
		// 解析每一条评论
		try {

			JSONObject jo = new JSONObject(responseData);
			int status = jo.optInt("status");
			if (status >= 0) {
				JSONArray jos = jo.getJSONArray("data");
				ItemList but = new ItemList();
				but.items = new ArrayList();
				String sid = jo.optString("sid");
				for (int i = 0; i < jos.length(); i++) {
					// getJSONObject throws on any non-object entry, which fails the whole reply
					// with 1.
					JSONObject job = jos.getJSONObject(i);
					UserComment comment = parseComment(job);
					but.items.add(comment);
				}
				// With an empty sid the comments are parsed and 2 is still reported, but nothing
				// is cached, so getCommentList cannot return them; a repeated sid replaces the
				// earlier list.
				if (sid != null && sid.length() > 0) {
					comments.put(sid, but);
				}

				notifyResult(2); // 分发解析完成事件

			} else { // 后台出错了，分发错误事件
				notifyResult(1);
			}
		} catch (Exception e) {
			notifyResult(1); // 进程解析错误
			StatLogger.logDebug(this.tag, "parse error");
		}

	}

}
