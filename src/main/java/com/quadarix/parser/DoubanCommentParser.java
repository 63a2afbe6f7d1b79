/*
 * Parses a JSON array of comments into the shared comments list, mapping Avatar, Content, Datetime
 * and Author to imageUrl, content, label and title. Once the array is read, the list is cleared,
 * so it holds only the latest response. An empty array or a parse error reports 1, and a filled
 * list reports 2.
 */
package com.quadarix.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.Comment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoubanCommentParser extends BaseParser {
	private static DoubanCommentParser instance = null;
	private String tag = "DoubanCommentParser";
	private ArrayList comments = new ArrayList();
	
	public static DoubanCommentParser getInstance() {
		if (instance == null) {
			instance = new DoubanCommentParser();
		}
		
		return instance;
	}
	
	public ArrayList getComments() {
		return comments;
	}
	
	public void clearComments() {
		comments.clear();
	}
	
	@Override
	public void run() {
		try {
			JSONArray array = new JSONArray(this.responseData);
			comments.clear();
			// The list was cleared just above, so an empty response leaves no old comments behind
			// before reporting failure.
			if (array.length() <= 0) {
				notifyResult(1);
				return;
			}
			
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.opt(i);
				Comment comment = new Comment();
				comment.imageUrl = obj.getString("Avatar");
				comment.content = obj.getString("Content");
				comment.label = obj.getString("Datetime");
				comment.title = obj.getString("Author");
				
				comments.add(comment);
			}
			
			StatLogger.logDebug(tag, "commentList size:" + comments.size());
			notifyResult(2);
		} catch (JSONException e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parse error");
		}
	}
}
