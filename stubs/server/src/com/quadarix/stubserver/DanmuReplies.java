package com.quadarix.stubserver;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the danmu (bullet-comment) service of the "bus" host, and the play sources of a
 * danmu live play on the "vod" host, from danmu.json: the danmu programme lists by type (paged,
 * as recommend tiles), a programme's comments at their play positions (seconds), a live channel's
 * comments (each poll window of "interval" ms gets the next of its lines, by the servers' clock),
 * a live channel's sources (its streams in live.json) and the WeChat QR code that a phone scans to
 * send comments: a ZXing PNG of the play's sid and pin (the phone's comment page is not stood in
 * for).
 */
class DanmuReplies {

	/** The reply for a danmu request, or null when it is none of them (or names nothing known). */
	static Object route(StubServer server, File dir, String[] seg, Map<String, String> q, String host) throws Exception {
		String name = seg[0];
		if (!name.startsWith("danmu_") && !name.equals("weixin_tdc_img"))
			return null;
		JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dir, "danmu.json").toPath()), "UTF-8"));
		String sid = seg.length > 1 ? seg[seg.length - 1] : "";
		JSONObject p = server.programme(name.equals("danmu_livePlayInfoUrl") ? q.get("sid") : sid);
		if (name.equals("danmu_programListUrl")) {
			JSONObject list = data.getJSONObject("lists").optJSONObject(String.valueOf(q.get("type")));
			return list == null ? null : programList(server, list, Integer.parseInt(q.get("page")), Integer.parseInt(q.get("pageSize")), host);
		} else if (name.equals("weixin_tdc_img") && seg.length == 3 && p != null) {
			// /weixin_tdc_img/1/<sid>: where the code is; /weixin_tdc_img/qr/<sid>: the code.
			if (seg[1].equals("qr"))
				return AccountReplies.qrImage("danmu " + sid + " " + q.get("pin"));
			return ok().put("img", host + "/weixin_tdc_img/qr/" + sid + "?pin=" + q.get("pin"));
		} else if (name.equals("danmu_vod_dataUrl") && p != null && !p.has("station")) {
			JSONArray comments = data.getJSONObject("vod").optJSONArray(sid);
			JSONArray list = new JSONArray();
			for (int i = 0; comments != null && i < comments.length(); i++)
				list.put(comment(comments.getJSONObject(i)).put("position", comments.getJSONObject(i).getInt("at")));
			return ok().put("interval", data.getInt("interval")).put("data", list);
		} else if (name.equals("danmu_live_dataUrl") && p != null && p.has("station")) {
			JSONArray lines = data.getJSONObject("live").optJSONArray(sid);
			JSONArray list = new JSONArray();
			if (lines != null && lines.length() > 0)
				list.put(comment(lines.getJSONObject((int) (StubServer.now().getTime() / data.getInt("interval") % lines.length())))
						.put("position", ""));
			return ok().put("interval", data.getInt("interval")).put("data", list);
		} else if (name.equals("danmu_livePlayInfoUrl") && p != null && p.has("station")) {
			JSONObject channels = new JSONObject(new String(Files.readAllBytes(new File(dir, "live.json").toPath()), "UTF-8"))
					.getJSONObject("channels");
			JSONArray streams = channels.getJSONObject(p.getString("sid")).getJSONArray("streams");
			JSONArray list = new JSONArray();
			for (int i = 0; i < streams.length(); i++)
				list.put(new JSONObject().put("source", streams.getJSONObject(i).getString("source"))
						.put("url", host + "/media/live/" + p.getString("sid") + "_" + i));
			return ok().put("data", list);
		}
		return null;
	}

	/** A page of a danmu list: its programmes as tiles, with the list's count and pages. */
	private static JSONObject programList(StubServer server, JSONObject list, int page, int size, String host) throws JSONException {
		JSONArray sids = list.getJSONArray("programmes");
		JSONArray items = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < sids.length() && i < page * size; i++)
			items.put(server.tile(server.programme(sids.getString(i)), host));
		return ok().put("title", list.getString("title")).put("count", sids.length()).put("pageCount", (sids.length() + size - 1) / size)
				.put("currentPage", page).put("items", items);
	}

	/** A comment's text and colour (0xRRGGBB). */
	private static JSONObject comment(JSONObject c) throws JSONException {
		return new JSONObject().put("content", c.getString("text")).put("color", Integer.parseInt(c.getString("color").substring(1), 16));
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", 1);
	}
}
