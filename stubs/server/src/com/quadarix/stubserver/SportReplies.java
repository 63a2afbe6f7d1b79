package com.quadarix.stubserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the sports server (part of StubServer): the resource packs, the sports site and its
 * lists, picture albums, match schedules (a match is a programme too, for its play) and the World Cup,
 * computed from data/sport.json.
 */
class SportReplies {
	private final StubServer server;
	private final File dir;
	private final JSONObject data;
	private final JSONObject setting;
	/** Each pack zipped once: the file and its MD5. */
	private final Map<String, Object[]> packs = new HashMap<String, Object[]>();

	SportReplies(StubServer server, File dir) throws IOException, JSONException {
		this.server = server;
		this.dir = dir;
		data = new JSONObject(new String(Files.readAllBytes(new File(dir, "sport.json").toPath()), "UTF-8"));
		setting = new JSONObject(new String(Files.readAllBytes(new File(dir, "site.json").toPath()), "UTF-8")).getJSONObject("setting");
	}

	Object reply(String name, String[] seg, Map<String, String> q, String host) throws Exception {
		if (name.equals("appSettingUrl")) {
			JSONObject s = new JSONObject(setting.toString());
			JSONArray subs = new JSONArray();
			for (java.util.Iterator<String> it = data.getJSONObject("packs").keys(); it.hasNext();) {
				String code = it.next();
				subs.put(new JSONObject().put("code", code).put("subpackage", host + "/pack/" + code).put("md5", pack(code)[1]));
			}
			return ok().put("setting", s.put("subpackages", subs));
		} else if (name.equals("pack") && seg.length > 1 && data.getJSONObject("packs").has(seg[1])) {
			// -Dstub.packDelay=MS sends each pack over that long (a slow line: the app shows its progress).
			long delay = Long.getLong("stub.packDelay", 0L);
			if (delay <= 0)
				return pack(seg[1])[0];
			byte[] zip = Files.readAllBytes(((File) pack(seg[1])[0]).toPath());
			return new SettingReplies.Paced(zip, (int) (zip.length * 1000L / delay));
		} else if (name.equals("homeRecommendUrl") && "p_sport_index".equals(q.get("code"))) {
			JSONArray items = new JSONArray();
			for (JSONObject l : objects(data.getJSONArray("leagues")))
				items.put(new JSONObject().put("item_sid", l.getString("code")).put("title", l.getString("name")).put("picType", 1));
			JSONObject leagues = new JSONObject().put("code", "sport_leagues").put("title", "联赛").put("type", 1)
					.put("icon1", "sport_leagues").put("positionItems", items);
			return ok().put("positions", new JSONArray().put(leagues));
		} else if (name.equals("sport_listSiteUrl_v2")) {
			return sites();
		} else if ((name.equals("listProgramUrl_other") || name.equals("listProgramUrl_bianpai")) && "sports".equals(q.get("contentType"))) {
			return programs(q.get("code"), Integer.parseInt(q.get("pageSize")), Integer.parseInt(q.get("pageIndex")), host);
		} else if (name.equals("sport_album_picListUrl") && seg.length > 3) {
			return albums(seg[1], Integer.parseInt(seg[2]), Integer.parseInt(seg[3]), host);
		} else if (name.equals("sport_album_picUrl") && seg.length > 1) {
			return pictures(seg[1], host);
		} else if (name.equals("sport_matchListUrl") || name.equals("sport_mangmatchListUrl")) {
			return schedule(q.get("categoryType"));
		} else if (name.equals("sport_worldcup_matchUrl")) {
			return schedule("worldcup");
		} else if (name.equals("sport_match_update")) {
			JSONArray list = new JSONArray();
			for (JSONObject m : objects(data.getJSONArray("matches")))
				if (("," + q.get("sids") + ",").contains("," + m.getString("sid") + ","))
					list.put(match(m));
			return ok().put("data", list);
		} else if (name.equals("sport_worldcup_dateUrl")) {
			Date start = new SimpleDateFormat("yyyy-MM-dd").parse(data.getJSONObject("worldcup").getString("start"));
			long days = (start.getTime() - StubServer.now().getTime()) / 86400000L;
			return ok().put("data", Math.max(0, days));
		} else if (name.equals("sport_worldcup_scoreUrl")) {
			return ok().put("group_team", groups());
		}
		return null;
	}

	/** The pack's images, each under the names the pages load (league code, code_img, code_title ...). */
	private synchronized Object[] pack(String code) throws Exception {
		if (!packs.containsKey(code)) {
			List<String> names = new ArrayList<String>();
			if (code.equals("sports")) {
				for (JSONObject l : objects(data.getJSONArray("leagues"))) {
					names.add(l.getString("code"));
					names.add(l.getString("code") + "_img");
					names.add(l.getString("code") + "_title");
				}
			} else {
				names.add("ball_bg");
				names.add("wc_left_top");
			}
			List<String> images = StubServer.list(data.getJSONObject("packs").getJSONArray(code));
			File zip = File.createTempFile("pack-" + code, ".zip");
			zip.deleteOnExit();
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
			for (int i = 0; i < names.size(); i++) {
				out.putNextEntry(new ZipEntry(names.get(i) + ".png"));
				out.write(Files.readAllBytes(new File(dir, "img/" + images.get(i % images.size())).toPath()));
				out.closeEntry();
			}
			out.close();
			byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(zip.toPath()));
			packs.put(code, new Object[] { zip, String.format("%032x", new BigInteger(1, md5)) });
		}
		return packs.get(code);
	}

	/** The site "sports" (each league with its subjects as tabs) and a site per league. */
	private JSONObject sites() throws JSONException {
		JSONArray children = new JSONArray();
		JSONArray all = new JSONArray();
		for (JSONObject l : objects(data.getJSONArray("leagues"))) {
			JSONArray subjects = new JSONArray();
			for (JSONObject s : objects(l.getJSONArray("subjects")))
				subjects.put(new JSONObject().put("name", s.getString("name")).put("code", s.getString("code")).put("type", 1)
						.put("templateCode", s.getString("template")).put("contentType", "sports"));
			all.put(new JSONObject().put("name", l.getString("name")).put("code", l.getString("code")).put("type", 8)
					.put("templateCode", "sport_league").put("children", subjects));
			children.put(new JSONObject().put("name", l.getString("name")).put("code", l.getString("code")).put("children", subjects));
		}
		children.put(new JSONObject().put("name", "体育").put("code", "sports").put("children", all));
		return ok().put("children", children);
	}

	/** A page of the sports programmes listed under code. */
	private JSONObject programs(String code, int size, int page, String host) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject p : server.programmes())
			if (p.has("codes") && StubServer.list(p.getJSONArray("codes")).contains(code))
				list.add(p);
		JSONArray items = new JSONArray();
		for (int i = (page - 1) * size; i < list.size() && i < page * size; i++)
			items.put(server.tile(list.get(i), host));
		JSONObject meta = new JSONObject().put("code", code).put("contentType", "sports").put("pageSize", size).put("currentPage", page)
				.put("count", list.size()).put("pageCount", (list.size() + size - 1) / size).put("items", items);
		return ok().put("data", new JSONArray().put(meta));
	}

	private JSONObject albums(String type, int size, int page, String host) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject a : objects(data.getJSONArray("albums")))
			if (a.getString("type").equals(type))
				list.add(a);
		JSONArray items = new JSONArray();
		for (int i = (page - 1) * size; i < list.size() && i < page * size; i++)
			items.put(new JSONObject().put("sid", list.get(i).getString("sid")).put("title", list.get(i).getString("title"))
					.put("linkValue", list.get(i).getString("sid")).put("imageUrl", host + "/img/poster.png"));
		return ok().put("count", list.size()).put("items", items);
	}

	private JSONObject pictures(String sid, String host) throws JSONException {
		for (JSONObject a : objects(data.getJSONArray("albums"))) {
			if (!a.getString("sid").equals(sid))
				continue;
			JSONArray items = new JSONArray();
			List<String> titles = StubServer.list(a.getJSONArray("pictures"));
			for (int i = 0; i < titles.size(); i++)
				items.put(new JSONObject().put("sid", sid + "_" + (i + 1)).put("title", titles.get(i)).put("linkValue", sid)
						.put("imageUrl", host + "/img/poster.png"));
			return ok().put("items", items);
		}
		return null;
	}

	/** The matches of a league ("all": every league but the World Cup) by day; each starts "start" minutes from now. */
	private JSONObject schedule(String league) throws JSONException {
		Map<String, JSONArray> days = new HashMap<String, JSONArray>();
		List<String> order = new ArrayList<String>();
		for (JSONObject m : objects(data.getJSONArray("matches"))) {
			boolean cup = m.getString("league").equals("worldcup");
			if (!m.getString("league").equals(league) && !("all".equals(league) && !cup))
				continue;
			JSONObject match = match(m);
			// The schedule's day: today, or "day" days on (a match around midnight stays on today's list).
			String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(StubServer.now().getTime() + m.optInt("day") * 86400000L));
			if (!days.containsKey(day)) {
				days.put(day, new JSONArray());
				order.add(day);
			}
			days.get(day).put(match);
		}
		JSONArray list = new JSONArray();
		for (String day : order)
			list.put(new JSONObject().put("day", day).put("matches", days.get(day)));
		return ok().put("title", "赛程").put("subtitle", order.size() > 0 ? order.get(0) : "").put("data", list);
	}

	/** A match: its kick-off, state (0 ahead, 1 playing for two hours, 2 over) and the score once started. */
	private JSONObject match(JSONObject m) throws JSONException {
		long now = StubServer.now().getTime();
		long start = now / 300000L * 300000L + m.getLong("start") * 60000L;
		int state = now < start ? 0 : now <= start + 7200000L ? 1 : 2;
		String[] score = state == 0 ? new String[] { "", "" } : m.getString("score").split(":");
		return new JSONObject().put("sid", m.getString("sid")).put("title", m.getString("title")).put("macthState", String.valueOf(state))
				.put("homeCourt", m.getString("home")).put("awayCourt", m.getString("away")).put("homeScore", score[0])
				.put("awayScore", score[1]).put("macthTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(start)))
				.put("time", new SimpleDateFormat("HH:mm").format(new Date(start))).put("subtitle", m.getString("title"))
				.put("hasCollect", state == 2).put("hasCourt", false).put("playList", new JSONArray());
	}

	/** A match as a programme, for its play info and media: two hours, as long as it is playing (match), or null. */
	JSONObject programme(String sid) {
		try {
			for (JSONObject m : objects(data.getJSONArray("matches")))
				if (m.getString("sid").equals(sid))
					return new JSONObject().put("sid", sid).put("contentType", "sports").put("title", m.getString("title"))
							.put("intro", m.getString("home") + " - " + m.getString("away")).put("duration", 120).put("episodeCount", 0)
							.put("area", "").put("year", new SimpleDateFormat("yyyy").format(StubServer.now())).put("score", "0")
							.put("tags", new JSONArray()).put("codes", new JSONArray());
		} catch (JSONException e) {
		}
		return null;
	}

	/** The World Cup groups: the teams in the order of the data, three points a rank apart. */
	private JSONArray groups() throws JSONException {
		JSONArray groups = new JSONArray();
		for (JSONObject g : objects(data.getJSONObject("worldcup").getJSONArray("groups"))) {
			JSONArray teams = new JSONArray();
			List<String> names = StubServer.list(g.getJSONArray("teams"));
			for (int i = 0; i < names.size(); i++) {
				int wins = names.size() - 1 - i;
				teams.put(new JSONObject().put("ranking", i + 1).put("team", names.get(i)).put("teamCode", g.getString("code") + (i + 1))
						.put("screenings", String.valueOf(names.size() - 1)).put("win", String.valueOf(wins)).put("flat", "0")
						.put("loss", String.valueOf(i)).put("goal", String.valueOf(2 * wins)).put("fumble", String.valueOf(i))
						.put("netball", String.valueOf(2 * wins - i)).put("score", String.valueOf(3 * wins)));
			}
			groups.put(new JSONObject().put("code", g.getString("code")).put("teams", teams));
		}
		return groups;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", 1);
	}

	private static List<JSONObject> objects(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}
}
