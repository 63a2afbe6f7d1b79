package com.quadarix.stubserver;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo topic search (weiboUrl?q=code): the posts that subject.json gives the
 * subject of that code, newest first, each dated its "minutes" before now, in Weibo's statuses shape.
 */
class WeiboReplies {
	private final JSONArray subjects;

	WeiboReplies(File dir) throws java.io.IOException, JSONException {
		subjects = new JSONObject(new String(Files.readAllBytes(new File(dir, "subject.json").toPath()), "UTF-8")).getJSONArray("subjects");
	}

	/** The reply for a Weibo search, or null when name is not one. */
	Object reply(String name, Map<String, String> q) throws JSONException {
		if (!name.equals("weiboUrl"))
			return null;
		JSONArray statuses = new JSONArray();
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		for (int i = 0; i < subjects.length(); i++) {
			JSONArray posts = subjects.getJSONObject(i).optJSONArray("weibo");
			if (posts == null || !subjects.getJSONObject(i).getString("code").equals(q.get("q")))
				continue;
			for (int j = 0; j < posts.length(); j++) {
				JSONObject post = posts.getJSONObject(j);
				JSONObject user = new JSONObject().put("screen_name", post.getString("user")).put("verified_type", post.getInt("verified"));
				statuses.put(new JSONObject().put("text", post.getString("text")).put("user", user)
						.put("created_at", format.format(new Date(System.currentTimeMillis() - post.getInt("minutes") * 60000L))));
			}
		}
		return new JSONObject().put("statuses", statuses);
	}
}
