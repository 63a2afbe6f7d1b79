package com.quadarix.stubserver;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live TV replies: each channel's type, relevance code and streams (live.json), its
 * programme schedule by day, the programmes on air now, its related programmes (the programmes
 * its schedule names), and the stream and look-back media (/media/live/<sid>_<n>,
 * /media/lookback/<sid>_<MMdd>_<HH>: {"duration": ms}; 404 for a dead or unknown one). A
 * channel's day is the two-hour slots of StubServer.nowPlaying.
 */
class LiveReplies {
	private final StubServer server;
	private final JSONObject channels;
	private final long hours;

	LiveReplies(StubServer server, File dir) throws java.io.IOException, JSONException {
		this.server = server;
		JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dir, "live.json").toPath()), "UTF-8"));
		channels = data.getJSONObject("channels");
		hours = data.getLong("hours");
	}

	/** The reply for a live request, or null when it is none of them. */
	Object reply(String[] seg, Map<String, String> q, String host) throws JSONException {
		String name = seg[0];
		if (name.equals("live_programUrl")) {
			JSONObject c = server.programme(q.get("sid"));
			return c == null || !c.has("station") ? null : schedule(c, host);
		} else if (name.equals("live_curplayprogramUrl")) {
			return onAir();
		} else if (name.equals("homeRecommendUrl") && String.valueOf(q.get("code")).startsWith("rel_")) {
			JSONObject c = server.programme(q.get("code").substring(4));
			return c == null ? null : relevance(c, host);
		} else if (name.equals("media") && seg.length == 3 && seg[1].equals("live")) {
			int at = seg[2].lastIndexOf('_');
			JSONObject c = at < 0 ? null : channels.optJSONObject(seg[2].substring(0, at));
			JSONObject stream = c == null ? null : c.getJSONArray("streams").optJSONObject(Integer.parseInt("0" + seg[2].substring(at + 1)));
			return stream == null || stream.optBoolean("dead") ? null : duration(hours * 60);
		} else if (name.equals("media") && seg.length == 3 && seg[1].equals("lookback")) {
			String[] id = seg[2].split("_");
			return id.length == 3 && channels.has(id[0]) && server.programme(id[0]) != null ? duration(120) : null;
		}
		return null;
	}

	/** Fills a channel of the channel list with its type, relevance code and streams. */
	void fill(JSONObject channel, JSONObject c, String host) throws JSONException {
		String sid = c.getString("sid");
		JSONObject data = channels.getJSONObject(sid);
		JSONArray streams = new JSONArray();
		for (int i = 0; i < data.getJSONArray("streams").length(); i++) {
			JSONObject s = data.getJSONArray("streams").getJSONObject(i);
			streams.put(new JSONObject().put("sourceCode", c.getString("stationCode") + "_" + s.getString("source"))
					.put("source", s.getString("source")).put("alias", s.getString("alias"))
					.put("url", host + "/media/live/" + sid + "_" + i).put("timeshift", s.optInt("timeshift")));
		}
		channel.put("type", data.getInt("type")).put("positionCode", "rel_" + sid).put("streamings", streams);
	}

	private static JSONObject duration(long minutes) throws JSONException {
		return new JSONObject().put("duration", minutes * 60000L);
	}

	/** Yesterday's and today's programmes; those that have ended can be played back. */
	private JSONObject schedule(JSONObject c, String host) throws JSONException {
		JSONArray days = new JSONArray();
		Calendar now = Calendar.getInstance();
		for (int d = -1; d <= 0; d++) {
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_YEAR, d);
			String date = new SimpleDateFormat("MM-dd").format(day.getTime());
			JSONArray items = new JSONArray();
			for (int slot = 0; slot < 12; slot++) {
				String title = title(c, day, slot);
				JSONObject vod = vod(title);
				day.set(Calendar.HOUR_OF_DAY, slot * 2 + 2);
				day.set(Calendar.MINUTE, 0);
				JSONArray lookBack = new JSONArray();
				if (day.before(now))
					lookBack.put(new JSONObject().put("source", "stub").put("url",
							host + "/media/lookback/" + c.getString("sid") + "_" + date.replace("-", "") + "_" + String.format("%02d", slot * 2)));
				items.put(new JSONObject().put("isHD", 1).put("itemSid", vod != null ? vod.getString("sid") : c.getString("sid") + "_" + slot)
						.put("contentType", vod != null ? vod.getString("contentType") : "live").put("title", title)
						.put("channelCode", c.getString("stationCode")).put("score", "").put("icon1", "").put("duration", "120")
						.put("status", "").put("beginTime", String.format("%02d:00", slot * 2)).put("lookBackTime", "")
						.put("lookBackUrl", lookBack));
			}
			days.put(new JSONObject().put("playDate", date).put("items", items));
		}
		return new JSONObject().put("status", 1).put("ChannelList",
				new JSONArray().put(new JSONObject().put("sid", c.getString("sid")).put("channelItems", days)));
	}

	/** What each channel plays now and next, by its station code. */
	private JSONObject onAir() throws JSONException {
		JSONArray items = new JSONArray();
		Calendar day = Calendar.getInstance();
		int slot = day.get(Calendar.HOUR_OF_DAY) / 2;
		for (java.util.Iterator<?> i = channels.keys(); i.hasNext();) {
			JSONObject c = server.programme((String) i.next());
			items.put(new JSONObject().put("channelCode", c.getString("stationCode")).put("title", title(c, day, slot))
					.put("beginTime", String.format("%02d:00", slot * 2)).put("endTime", String.format("%02d:00", (slot * 2 + 2) % 24))
					.put("nextTitle", title(c, day, slot + 1)).put("nextBeginTime", String.format("%02d:00", (slot * 2 + 2) % 24))
					.put("nextEndTime", String.format("%02d:00", (slot * 2 + 4) % 24)));
		}
		return new JSONObject().put("status", 1).put("items", items);
	}

	/** The programmes that the channel's schedule names, as recommend tiles. */
	private JSONObject relevance(JSONObject c, String host) throws JSONException {
		JSONArray items = new JSONArray();
		JSONArray schedule = c.getJSONArray("schedule");
		for (int i = 0; i < schedule.length(); i++) {
			JSONObject p = vod(schedule.getString(i));
			if (p != null)
				items.put(server.tile(p, host));
		}
		return new JSONObject().put("status", 1).put("position", new JSONObject().put("title", c.getString("station"))
				.put("code", "rel_" + c.getString("sid")).put("type", 0).put("positionItems", items));
	}

	private static String title(JSONObject c, Calendar day, int slot) throws JSONException {
		JSONArray s = c.getJSONArray("schedule");
		return s.getString((slot + day.get(Calendar.DAY_OF_YEAR)) % s.length());
	}

	private JSONObject vod(String title) throws JSONException {
		for (JSONObject p : server.programmes())
			if (p.getString("title").equals(title))
				return p;
		return null;
	}
}
