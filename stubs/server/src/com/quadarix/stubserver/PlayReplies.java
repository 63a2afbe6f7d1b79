package com.quadarix.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's requests: the play info ("detailUrl", DetailParser's shape) of a programme, one of
 * its episodes ("<sid>_<n>", n from 1) or its trailer ("<sid>_r", two minutes), and the media urls
 * that it gives (/media/vod/<id>: the media's length as {"duration": ms}; 404 for an unknown id).
 */
class PlayReplies {

	static Object route(StubServer server, String[] seg, String sid, String host) throws JSONException {
		if (seg[0].equals("media") && seg.length == 3 && seg[1].equals("vod")) {
			JSONObject p = programme(server, seg[2]);
			return p == null ? null : new JSONObject().put("duration", (seg[2].endsWith("_r") ? 2 : p.getInt("duration")) * 60000L);
		} else if (seg[0].equals("detailUrl") && sid != null) {
			JSONObject p = programme(server, sid);
			// A series starts from its first episode.
			return p == null ? null : playInfo(p, sid.equals(p.getString("sid")) && p.getInt("episodeCount") > 0 ? sid + "_1" : sid, host);
		}
		return null;
	}

	/** The programme of a sid, of an episode sid "<sid>_<n>" (n within its episode count) or of its trailer. */
	static JSONObject programme(StubServer server, String id) throws JSONException {
		JSONObject p = server.programme(id);
		int at = id.lastIndexOf('_');
		if (p != null || at < 0 || (p = server.programme(id.substring(0, at))) == null || id.endsWith("_r"))
			return p;
		String n = id.substring(at + 1);
		return n.matches("[0-9]+") && Integer.parseInt(n) >= 1 && Integer.parseInt(n) <= p.getInt("episodeCount") ? p : null;
	}

	/** The detail of the played item (the programme, an episode "<title> 第<n>集" or the trailer), with one source. */
	private static JSONObject playInfo(JSONObject p, String id, String host) throws JSONException {
		boolean whole = id.equals(p.getString("sid")) || id.endsWith("_r");
		String episode = whole ? String.valueOf(p.getInt("episodeCount")) : id.substring(id.lastIndexOf('_') + 1);
		String title = p.getString("title") + (id.endsWith("_r") ? " 预告片" : whole ? "" : " 第" + episode + "集");
		JSONObject meta = new JSONObject().put("sid", id).put("title", title).put("contentType", p.getString("contentType"))
				.put("isHd", 1).put("duration", p.getInt("duration")).put("episodeCount", String.valueOf(p.getInt("episodeCount")))
				.put("episode", episode).put("icon1", host + "/img/" + p.optString("icon", "poster.png")).put("intro", p.getString("intro"))
				.put("area", p.getString("area")).put("year", p.getString("year")).put("score", p.getString("score")).put("doubanId", "")
				.put("isTimeItem", "0").put("tag", p.getJSONArray("tags")).put("Stills", new JSONArray())
				.put("director", p.optJSONArray("director") != null ? p.getJSONArray("director") : new JSONArray())
				.put("cast", p.optJSONArray("cast") != null ? p.getJSONArray("cast") : new JSONArray())
				.put("toastmaster", p.optJSONArray("toastmaster") != null ? p.getJSONArray("toastmaster") : new JSONArray())
				.put("actor", p.optString("actor"));
		JSONArray media = new JSONArray().put(new JSONObject().put("source", "stub").put("url", host + "/media/vod/" + id));
		return new JSONObject().put("status", 1).put("program", new JSONObject().put("metadata", meta).put("mediaFiles", media)
				.put("trailerFiles", new JSONArray()).put("episodes", new JSONArray()).put("monthGroup", new JSONArray()));
	}
}
