package com.quadarix.stubserver;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stub server's category list and subject replies: one page of a list code (listProgramUrl_other,
 * _bianpai, _guessLike), the programmes of programmes.json whose codes hold it (code "all": every
 * one) after the subjects of subject.json listed under it; a subject (subjectUrl) with its
 * programmes (and a weiboUrl when subject.json gives it Weibo posts), in one strip with a title link or, for a PK subject, one page of two per round; a page of the
 * programmes that carry a tag (progtag_url_proglist, the tag zone); a playback feedback
 * (comment/addComment), kept in the user's "feedback" list, refused for an unknown programme; a subject
 * collect (subject_addUrl / subject_deleteUrl) in the user's "collect" list; a subject's Weibo posts (weiboUrl);
 * the MV lists, each one page of the programmes whose codes hold the list code as above: a curated MV list
 * (mvSubjectProgramUrl/{code}/{pageSize}/{pageIndex}, the page alone); an MV chart's weeks by year
 * (mv_topRankUrl?code=) and one week of it (mv_topRankProgramUrl, the week's MVs in subject.json's charts).
 */
class ListReplies {
	private final StubServer server;
	private final List<JSONObject> subjects = new ArrayList<JSONObject>();
	private final JSONArray charts;

	ListReplies(StubServer server, File dir) throws java.io.IOException, JSONException {
		this.server = server;
		JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dir, "subject.json").toPath()), "UTF-8"));
		JSONArray list = data.getJSONArray("subjects");
		for (int i = 0; i < list.length(); i++)
			subjects.add(list.getJSONObject(i));
		list = data.getJSONArray("stars");
		for (int i = 0; i < list.length(); i++)
			subjects.add(list.getJSONObject(i).put("code", list.getJSONObject(i).getString("name")));
		charts = data.getJSONArray("charts");
	}

	/** The reply for a list request, or null when name is none of them. */
	Object reply(String name, String[] seg, Map<String, String> q, String host) throws JSONException {
		if (name.equals("subjectUrl"))
			return subject(q.get("code"), host);
		if (name.equals("weiboUrl"))
			return weibo(q.get("q"));
		if (name.endsWith("ubject_addUrl") || name.endsWith("ubject_deleteUrl"))
			return collect(server.userList(q.get("uid"), "collect"), q.get("code"), name.endsWith("addUrl"), host);
		if (name.equals("comment")) {
			JSONObject data = new JSONObject(q.get("data"));
			String sid = data.optString("sid");
			if (sid.length() > 0 && server.programme(sid) == null)
				return new JSONObject().put("status", -1);
			JSONArray list = server.userList(data.optString("uid"), "feedback");
			list.put(data);
			return new JSONObject().put("status", 1).put("count", list.length());
		}
		if (name.equals("mv_topRankUrl"))
			return chartWeeks(q.get("code"));
		boolean tag = name.equals("progtag_url_proglist");
		boolean mvSubject = name.equals("mvSubjectProgramUrl") && seg.length == 4;
		if (!name.startsWith("listProgramUrl_") && !tag && !mvSubject && !name.equals("mv_topRankProgramUrl"))
			return null;
		String code = tag ? q.get("tag") : mvSubject ? seg[1] : q.get("code");
		int size = Integer.parseInt(mvSubject ? seg[2] : q.get("pageSize"));
		int index = Integer.parseInt(mvSubject ? seg[3] : q.get("pageIndex"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		if (name.equals("mv_topRankProgramUrl")) {
			for (String sid : StubServer.list(chartWeek(code, q.get("year"), q.get("week")).getJSONArray("items")))
				found.add(server.programme(sid));
		} else {
			for (JSONObject s : subjects)
				if (StubServer.list(s.getJSONArray("lists")).contains(code))
					found.add(s);
			for (JSONObject p : server.programmes())
				if (code.equals("all") || StubServer.list(p.getJSONArray(tag ? "tags" : "codes")).contains(code))
					found.add(p);
		}
		JSONArray items = new JSONArray();
		for (int i = (index - 1) * size; i >= 0 && i < found.size() && i < index * size; i++)
			items.put(found.get(i).has("lists") ? subjectTile(found.get(i), host) : server.tile(found.get(i), host));
		String type = q.containsKey("contentType") ? q.get("contentType") : "";
		JSONObject page = new JSONObject().put("code", code).put("contentType", type).put("pageSize", size)
				.put("currentPage", index).put("count", found.size()).put("pageCount", (found.size() + size - 1) / size)
				.put("items", items);
		if (mvSubject)
			return page.put("status", 1);
		return new JSONObject().put("status", 1).put("data", new JSONArray().put(page));
	}

	/** The chart of that code in subject.json's charts (its years, each with its weeks, newest first), or null. */
	private JSONObject chart(String code) throws JSONException {
		for (JSONObject chart : StubServer.objects(charts))
			if (chart.getString("code").equals(code))
				return chart;
		return null;
	}

	/** The weeks of the chart of that code by year, in its order. */
	private JSONObject chartWeeks(String code) throws JSONException {
		JSONObject chart = chart(code);
		if (chart == null)
			return null;
		JSONArray years = new JSONArray();
		for (JSONObject year : StubServer.objects(chart.getJSONArray("years"))) {
			JSONArray weeks = new JSONArray();
			for (JSONObject week : StubServer.objects(year.getJSONArray("weeks")))
				weeks.put(new JSONObject().put("name", week.getString("name")).put("week", week.getString("week")));
			years.put(new JSONObject().put("name", year.getString("name")).put("year", year.getString("year")).put("week", weeks));
		}
		return new JSONObject().put("status", 1).put("code", code).put("years", years);
	}

	/** One week of a chart, with the sids of its MVs in rank order ("items"); none of an unknown week. */
	private JSONObject chartWeek(String code, String year, String week) throws JSONException {
		JSONObject chart = chart(code);
		if (chart != null)
			for (JSONObject y : StubServer.objects(chart.getJSONArray("years")))
				for (JSONObject w : StubServer.objects(y.getJSONArray("weeks")))
					if (y.getString("year").equals(year) && w.getString("week").equals(week))
						return w;
		return new JSONObject().put("items", new JSONArray());
	}

	/** A list tile that opens a subject (link 4; item type 9 for a PK subject) or a star's page (link 10, value the name). */
	private JSONObject subjectTile(JSONObject s, String host) throws JSONException {
		return new JSONObject().put("item_sid", s.getString("code")).put("item_title", s.getString("title")).put("link_type", s.has("name") ? 10 : 4)
				.put("link_value", s.getString("code")).put("item_type", s.optBoolean("pk") ? 9 : 2)
				.put("item_contentType", "subject").put("item_icon1", host + "/img/poster.png");
	}

	/** A subject collect (link 4) added to or removed from the user's collect list, as a row of type subject or pksubject. */
	private JSONObject collect(JSONArray list, String code, boolean add, String host) throws JSONException {
		synchronized (list) {
			for (int i = list.length() - 1; i >= 0; i--)
				if (list.getJSONObject(i).getString("sid").equals(code))
					list.remove(i);
			for (JSONObject s : subjects)
				if (add && s.getString("code").equals(code) && !s.has("name"))
					list.put(new JSONObject().put("sid", code).put("title", s.getString("title")).put("contentType", s.optBoolean("pk") ? "pksubject" : "subject")
							.put("icon1", host + "/img/poster.png").put("isHd", 0).put("programStatus", 1)
							.put("dateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
		}
		return new JSONObject().put("status", 1);
	}

	/**
	 * Stand-in for the Weibo topic search (weiboUrl?q=code): the posts that subject.json gives the
	 * subject of that code, each dated its "minutes" before now, in Weibo's statuses shape.
	 */
	private JSONObject weibo(String code) throws JSONException {
		JSONArray statuses = new JSONArray();
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		for (JSONObject s : subjects) {
			JSONArray posts = s.optJSONArray("weibo");
			if (posts == null || !s.getString("code").equals(code))
				continue;
			for (int j = 0; j < posts.length(); j++) {
				JSONObject post = posts.getJSONObject(j);
				JSONObject user = new JSONObject().put("screen_name", post.getString("user")).put("verified_type", post.getInt("verified"));
				// Each status built here carries only text, created_at and a user with screen_name
				// and verified_type, unlike a status from Weibo's API, which also carries fields
				// such as id and source, and a user with its own id.
				statuses.put(new JSONObject().put("text", post.getString("text")).put("user", user)
						.put("created_at", format.format(new Date(System.currentTimeMillis() - post.getInt("minutes") * 60000L))));
			}
		}
		return new JSONObject().put("statuses", statuses);
	}

	/** The subject of the code: a strip of its items, or a PK subject's rounds as pages (mode 9) of their own items. */
	private JSONObject subject(String code, String host) throws JSONException {
		for (JSONObject s : subjects) {
			if (!s.getString("code").equals(code) || s.has("name"))
				continue;
			JSONArray pages = new JSONArray();
			JSONObject items = new JSONObject();
			JSONArray rounds = s.optJSONArray("pages");
			if (rounds == null)
				rounds = new JSONArray().put(new JSONObject().put("name", s.getString("title")).put("items", s.getJSONArray("items")));
			for (int i = 0; i < rounds.length(); i++) {
				String key = code + "_" + i;
				JSONArray list = new JSONArray();
				for (String sid : StubServer.list(rounds.getJSONObject(i).getJSONArray("items")))
					list.put(server.tile(server.programme(sid), host));
				items.put(key, list);
				JSONObject region = new JSONObject().put("location", "0,380,1280,700").put("type", 0).put("objectType", 6)
						.put("objectCode", key).put("pageSize", list.length());
				JSONArray regions = new JSONArray().put(region);
				// A strip subject's title area links to its web page (the poster, here).
				if (!s.optBoolean("pk"))
					regions.put(new JSONObject().put("location", "60,40,760,120").put("type", 0).put("objectType", 12)
							.put("objectCode", host + "/img/poster.png"));
				pages.put(new JSONObject().put("mode", s.optBoolean("pk") ? 9 : 1).put("name", rounds.getJSONObject(i).getString("name"))
						.put("backgroundImage", host + "/img/poster.png").put("showIndex", s.optBoolean("rank") ? 1 : 0).put("showScore", 1).put("alignment", 0)
						.put("subjectRegions", regions));
			}
			return new JSONObject().put("status", 1).put("subject", new JSONObject().put("code", code).put("name", s.getString("title"))
					.put("title", s.getString("title")).put("information", s.getString("information")).put("isStore", 1).put("icon1", host + "/img/poster.png")
					.put("weiboUrl", s.has("weibo") ? host + "/weiboUrl?q=" + code : "")
					.put("subjectPages", pages).put("subjectItems", items));
		}
		return null;
	}
}
