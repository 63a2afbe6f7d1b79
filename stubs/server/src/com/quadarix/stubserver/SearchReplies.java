package com.quadarix.stubserver;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stub server's replies for search: the hot keywords of a content type, the keyword search
 * by pages (search page 5) and the voice search in groups by content type (voice, page 27). A
 * programme matches a keyword that its title, a name of its people or the start of its title's
 * initials (search.json) holds.
 */
class SearchReplies {
	private final StubServer server;
	private final JSONObject initials;

	SearchReplies(StubServer server, File dir) throws java.io.IOException, JSONException {
		this.server = server;
		initials = new JSONObject(new String(Files.readAllBytes(new File(dir, "search.json").toPath()), "UTF-8"))
				.getJSONObject("initials");
	}

	/** The reply for a search request, or null when name is none of them. */
	Object reply(String name, Map<String, String> q, String host) throws Exception {
		if (name.equals("search_hotKeyUrl"))
			return hotKeys(q.get("contentType"));
		if (name.equals("search_chinesereUrl")) {
			// The app encodes the keyword twice.
			List<JSONObject> found = find(URLDecoder.decode(q.get("keyword"), "UTF-8"));
			int size = Integer.parseInt(q.get("pageSize"));
			int index = Integer.parseInt(q.get("pageIndex"));
			JSONArray items = new JSONArray();
			for (int i = (index - 1) * size; i >= 0 && i < found.size() && i < index * size; i++)
				items.put(server.tile(found.get(i), host));
			return new JSONObject().put("status", 1).put("count", found.size()).put("pageCount", (found.size() + size - 1) / size)
					.put("currentPage", index).put("items", items);
		}
		if (name.equals("search_voiceUrl")) {
			Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
			for (JSONObject p : find(q.get("keyword"))) {
				if (!groups.containsKey(p.getString("contentType")))
					groups.put(p.getString("contentType"), new JSONArray());
				groups.get(p.getString("contentType")).put(server.tile(p, host));
			}
			JSONArray data = new JSONArray();
			for (JSONArray items : groups.values())
				data.put(new JSONObject().put("items", items));
			return new JSONObject().put("status", 1).put("data", data);
		}
		return null;
	}

	/** The titles of the hot programmes (a code "<type>_hot") of the content type, or of all. */
	private JSONObject hotKeys(String contentType) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject p : server.programmes()) {
			boolean ofType = contentType == null || contentType.length() == 0 || contentType.equals(p.getString("contentType"));
			if (ofType && StubServer.list(p.getJSONArray("codes")).contains(p.getString("contentType") + "_hot"))
				data.put(new JSONObject().put("keyword", p.getString("title")));
		}
		return new JSONObject().put("status", 1).put("data", data);
	}

	private List<JSONObject> find(String keyword) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		String word = keyword == null ? "" : keyword.trim();
		if (word.length() == 0)
			return found;
		for (JSONObject p : server.programmes()) {
			List<String> people = new ArrayList<String>();
			for (String role : new String[] { "director", "cast", "toastmaster" })
				if (p.has(role))
					people.addAll(StubServer.list(p.getJSONArray(role)));
			if (p.getString("title").contains(word) || people.contains(word)
					|| initials.optString(p.getString("sid")).startsWith(word.toUpperCase(Locale.ROOT)))
				found.add(p);
		}
		return found;
	}
}
