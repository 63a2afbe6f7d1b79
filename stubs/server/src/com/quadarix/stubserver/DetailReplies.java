package com.quadarix.stubserver;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stub server's replies for the detail page (page 4): a programme's detail and seasons, the
 * user's tags on it, Douban and user comments with their votes, actors, similar programmes, the
 * praise share, and the user's collect and reserve writes. Computed from programmes.json and
 * detail.json (seasons, comments, people).
 */
class DetailReplies {
	private final StubServer server;
	private final JSONObject data;
	/** The users who voted for a comment, by sid + "/" + the comment's id. */
	private final Map<String, Set<String>> votes = new HashMap<String, Set<String>>();

	DetailReplies(StubServer server, File dir) throws java.io.IOException, JSONException {
		this.server = server;
		data = new JSONObject(new String(Files.readAllBytes(new File(dir, "detail.json").toPath()), "UTF-8"));
	}

	/** The reply for a detail request, or null when name is none of them. */
	Object reply(String name, String arg, Map<String, String> q, String host) throws Exception {
		String sid = q.get("sid");
		String uid = q.get("uid");
		if (name.equals("detailUrl_v4"))
			return detail(server.programme(sid), host);
		if (name.equals("detail_prog_quarter"))
			return quarters(sid, host);
		if (name.equals("getAccountTag"))
			return ok().put("sid", sid).put("tags", server.userList(uid, "tags/" + sid));
		if (name.equals("doubanUrl"))
			return douban(q.get("doubanId"));
		if (name.equals("getUserComment"))
			return ok().put("sid", sid).put("data", comments(sid));
		if (name.equals("getAccountComment"))
			return ok().put("sid", sid);
		if (name.equals("praiseUserComment") || name.equals("unpraiseUserComment"))
			return vote(sid, q.get("comment_uid"), uid, name.equals("praiseUserComment"));
		if (name.equals("programRelevanceUrl"))
			return ok().put("data", new JSONObject().put("items", similar(server.programme(sid), host)));
		if (name.equals("actorRelevanceUrl"))
			return actor(decode(URLDecoder.decode(arg, "UTF-8")), host);
		if (name.equals("actorNewsUrl"))
			return ok().put("items", works(decode(q.get("key")), host));
		if (name.equals("getExtend"))
			return praise(server.programme(sid));
		if (name.equals("collect_stateUrl") || name.equals("accountCollect_stateUrl"))
			return ok().put("data", new JSONObject().put("hasCollect", find(server.userList(uid, "collect"), sid) >= 0 ? 1 : 0));
		if (name.equals("collect_addUrl") || name.equals("accountCollect_program_addUrl"))
			return write(server.userList(uid, "collect"), sid, true, host);
		if (name.equals("collect_deleteUrl") || name.equals("accountCollect_program_deleteUrl"))
			return write(server.userList(uid, "collect"), sid, false, host);
		if (name.equals("movie_reserve_mac") || name.equals("movie_reserve_acc"))
			return write(server.userList(uid, "reserve"), sid, true, host);
		if (name.equals("movie_unreserve_mac") || name.equals("movie_unreserve_acc"))
			return write(server.userList(uid, "reserve"), "1".equals(q.get("type")) ? null : sid, false, host);
		return null;
	}

	/**
	 * The detail of a programme: a series lists its episodes (a variety show by date, in month
	 * groups), a coming movie has a trailer and no play source.
	 */
	private JSONObject detail(JSONObject p, String host) throws JSONException {
		if (p == null)
			return new JSONObject().put("status", -1);
		String sid = p.getString("sid");
		String type = p.getString("contentType");
		boolean coming = p.optBoolean("coming");
		boolean byDate = type.equals("zongyi");
		int count = p.getInt("episodeCount");
		JSONObject meta = new JSONObject().put("sid", sid).put("contentType", type).put("title", p.getString("title"))
				.put("icon1", host + "/img/" + p.optString("icon", "poster.png")).put("intro", p.getString("intro"))
				.put("area", p.getString("area")).put("year", p.getString("year")).put("score", p.getString("score"))
				.put("duration", p.getInt("duration")).put("isHd", 1).put("episodeCount", String.valueOf(count))
				.put("episode", String.valueOf(count)).put("doubanId", "db" + sid).put("isTimeItem", byDate ? "1" : "0")
				.put("sort", "asc").put("tag", p.getJSONArray("tags")).put("doubanTags", p.getJSONArray("tags"))
				.put("director", p.optJSONArray("director") != null ? p.getJSONArray("director") : new JSONArray())
				.put("cast", p.optJSONArray("cast") != null ? p.getJSONArray("cast") : new JSONArray())
				.put("toastmaster", p.optJSONArray("toastmaster") != null ? p.getJSONArray("toastmaster") : new JSONArray())
				.put("actor", p.optString("actor")).put("type", coming ? 0 : 1).put("trailerType", coming ? 1 : 0);
		if (seasons(sid) != null)
			meta.put("quarterType", 1).put("quarter", p.getString("quarter"));
		JSONArray stills = new JSONArray();
		for (int i = 1; i <= 2; i++)
			stills.put(new JSONObject().put("picUrl", host + "/img/poster.png").put("title", p.getString("title") + " 剧照" + i)
					.put("desc", p.getString("intro")));
		meta.put("Stills", stills);
		JSONObject program = new JSONObject().put("metadata", meta);
		program.put("mediaFiles", coming ? new JSONArray() : new JSONArray().put(source(sid, host)));
		program.put("trailerFiles", !coming ? new JSONArray() : new JSONArray().put(source(sid + "_r", host)
				.put("sid", sid + "_r").put("title", p.getString("title") + " 预告片").put("imgUrl", host + "/img/poster.png")));
		JSONArray episodes = new JSONArray();
		JSONArray months = new JSONArray();
		Calendar day = Calendar.getInstance();
		day.set(Integer.parseInt(p.getString("year")), 0, 6);
		for (int i = 1; i <= count; i++) {
			String index = byDate ? new SimpleDateFormat("yyyyMMdd").format(day.getTime()) : String.valueOf(i);
			JSONObject ep = new JSONObject().put("metadata", new JSONObject().put("sid", sid + "_" + i)
					.put("title", p.getString("title") + (byDate ? " " + index : " 第" + i + "集")).put("intro", p.getString("intro"))
					.put("icon1", host + "/img/poster.png").put("episode", index).put("contentType", type));
			if (!byDate) {
				episodes.put(ep);
			} else {
				if (months.length() == 0 || !index.substring(0, 6).equals(last(months).substring(0, 6)))
					months.put(new JSONArray());
				months.getJSONArray(months.length() - 1).put(ep);
				day.add(Calendar.DAY_OF_MONTH, 7);
			}
		}
		program.put("episodes", episodes).put("monthGroup", months);
		return ok().put("program", program);
	}

	private static String last(JSONArray months) throws JSONException {
		JSONArray month = months.getJSONArray(months.length() - 1);
		return month.getJSONObject(month.length() - 1).getJSONObject("metadata").getString("episode");
	}

	private static JSONObject source(String sid, String host) throws JSONException {
		return new JSONObject().put("source", "stub").put("url", host + "/media/vod/" + sid);
	}

	/** The seasons of the series that sid belongs to, or null. */
	private JSONArray seasons(String sid) throws JSONException {
		JSONArray all = data.getJSONArray("seasons");
		for (int i = 0; i < all.length(); i++)
			for (int j = 0; j < all.getJSONArray(i).length(); j++)
				if (all.getJSONArray(i).getString(j).equals(sid))
					return all.getJSONArray(i);
		return null;
	}

	private JSONObject quarters(String sid, String host) throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray seasons = seasons(sid);
		for (int i = 0; seasons != null && i < seasons.length(); i++) {
			JSONObject p = server.programme(seasons.getString(i));
			list.put(new JSONObject().put("sid", p.getString("sid")).put("title", p.getString("title"))
					.put("imgUrl", host + "/img/poster.png").put("linkType", 1).put("score", p.getString("score"))
					.put("area", p.getString("area")).put("quarter", p.getString("quarter"))
					.put("programInfo", p.getString("intro")).put("director", p.getJSONArray("director"))
					.put("cast", p.getJSONArray("cast")));
		}
		return ok().put("quarters", list);
	}

	private JSONArray douban(String doubanId) throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray comments = data.getJSONObject("douban").optJSONArray(doubanId == null ? "" : doubanId.substring(2));
		for (int i = 0; comments != null && i < comments.length(); i++) {
			JSONObject c = comments.getJSONObject(i);
			list.put(new JSONObject().put("Author", c.getString("author")).put("Content", c.getString("content"))
					.put("Datetime", c.getString("date")).put("Avatar", ""));
		}
		return list;
	}

	/** The users' comments on sid; each comment's praise count includes the votes sent here. */
	private synchronized JSONArray comments(String sid) throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray comments = data.getJSONObject("comments").optJSONArray(sid);
		for (int i = 0; comments != null && i < comments.length(); i++) {
			JSONObject c = comments.getJSONObject(i);
			String id = "c" + sid + "_" + i;
			Set<String> voters = votes.get(sid + "/" + id);
			list.put(new JSONObject().put("accountId", id).put("comment", c.getString("text")).put("dateTime", c.getString("date"))
					.put("icon", "").put("nickName", c.getString("user"))
					.put("praiseTimes", c.getInt("praise") + (voters == null ? 0 : voters.size())));
		}
		return list;
	}

	private synchronized JSONObject vote(String sid, String comment, String uid, boolean praise) throws JSONException {
		String key = sid + "/" + comment;
		if (!votes.containsKey(key))
			votes.put(key, new HashSet<String>());
		if (praise)
			votes.get(key).add(uid);
		else
			votes.get(key).remove(uid);
		return ok().put("praiseTimes", votes.get(key).size());
	}

	/** Programmes of the same type or with a shared tag, the closest first. */
	private JSONArray similar(JSONObject p, String host) throws JSONException {
		JSONArray near = new JSONArray();
		JSONArray far = new JSONArray();
		if (p == null)
			return near;
		for (JSONObject o : server.programmes()) {
			if (o.getString("sid").equals(p.getString("sid")))
				continue;
			boolean sameType = o.getString("contentType").equals(p.getString("contentType"));
			boolean sharedTag = StubServer.list(o.getJSONArray("tags")).removeAll(StubServer.list(p.getJSONArray("tags")));
			if (sameType && sharedTag)
				near.put(server.tile(o, host));
			else if (sameType || sharedTag)
				far.put(server.tile(o, host));
		}
		for (int i = 0; i < far.length(); i++)
			near.put(far.get(i));
		return near;
	}

	/** The programmes that name a person among director, cast, hosts or singer. */
	private JSONArray works(String name, String host) throws JSONException {
		JSONArray items = new JSONArray();
		for (JSONObject o : server.programmes()) {
			for (String key : new String[] { "director", "cast", "toastmaster" })
				if (o.optJSONArray(key) != null && StubServer.list(o.getJSONArray(key)).contains(name)) {
					items.put(server.tile(o, host));
					break;
				}
			if (name.equals(o.optString("actor")))
				items.put(server.tile(o, host));
		}
		return items;
	}

	private JSONObject actor(String name, String host) throws JSONException {
		JSONObject person = data.getJSONObject("people").optJSONObject(name);
		if (person == null)
			person = new JSONObject();
		JSONObject meta = new JSONObject().put("actor", name).put("actor_en", person.optString("en"))
				.put("hometown", person.optString("hometown")).put("intro", person.optString("intro"))
				.put("image", host + "/img/poster.png").put("job", person.optString("job"))
				.put("birthday", person.optString("birthday"))
				.put("honor", person.optJSONArray("honor") != null ? person.getJSONArray("honor") : new JSONArray());
		return ok().put("metadata", meta).put("items", works(name, host));
	}

	/** The praise share follows the score: 8.1 gives 81 praises and 19 treads. */
	private JSONObject praise(JSONObject p) throws JSONException {
		if (p == null)
			return new JSONObject().put("status", -1);
		int praise = (int) Math.round(Double.parseDouble(p.getString("score")) * 10);
		return ok().put("data", new JSONObject().put("praiseTimes", praise).put("treadTimes", 100 - praise));
	}

	/** Adds sid to (or removes it, or all with a null sid, from) a user's list of programmes. */
	private JSONObject write(JSONArray list, String sid, boolean add, String host) throws JSONException {
		synchronized (list) {
			if (!add && sid == null) {
				while (list.length() > 0)
					list.remove(0);
			} else if (!add && find(list, sid) >= 0) {
				list.remove(find(list, sid));
			} else if (add && find(list, sid) < 0 && server.programme(sid) != null) {
				JSONObject p = server.programme(sid);
				int count = p.getInt("episodeCount");
				list.put(new JSONObject().put("sid", sid).put("title", p.getString("title")).put("contentType", p.getString("contentType"))
						.put("icon1", host + "/img/" + p.optString("icon", "poster.png")).put("score", p.getString("score"))
						.put("isHd", 1).put("duration", p.getInt("duration")).put("programStatus", 1)
						.put("episodeCount", String.valueOf(count)).put("episode", String.valueOf(count))
						.put("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			}
		}
		return ok();
	}

	private static int find(JSONArray list, String sid) throws JSONException {
		synchronized (list) {
			for (int i = 0; i < list.length(); i++)
				if (list.getJSONObject(i).getString("sid").equals(sid))
					return i;
		}
		return -1;
	}

	private static String decode(String base64) {
		try {
			return new String(Base64.getDecoder().decode(base64), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", 1);
	}
}
