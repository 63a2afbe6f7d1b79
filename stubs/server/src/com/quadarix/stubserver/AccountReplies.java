package com.quadarix.stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the sign-in service (the "account" host) and the dispatch host, plus the writes to
 * each user's lists. Not the real service: a login QR code (made with ZXing) counts as scanned
 * once the stub-only URL /scan[?connectid=ID][&moretvid=USER] is called (no id: the latest code),
 * by a test or by the person trying it; then token and user-info requests are answered for that
 * user (account.json). The uploads and deletes of history, favourites, kids songs, short videos,
 * channels, sport reservations and programme tags change the per-user lists that StubServer serves.
 */
class AccountReplies {
	private final StubServer server;
	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	private String firstUser;
	/** Issued login codes: connect id to the user who scanned it ("" until scanned). */
	private final Map<String, String> scans = new HashMap<String, String>();
	/** Valid refresh tokens, to their user. */
	private final Map<String, String> refreshTokens = new HashMap<String, String>();
	private int issued = 0;
	private String lastIssued = "";
	private boolean seeded = false;

	AccountReplies(StubServer server, File dir) throws IOException, JSONException {
		this.server = server;
		JSONArray list = new JSONObject(new String(Files.readAllBytes(new File(dir, "account.json").toPath()), "UTF-8"))
				.getJSONArray("users");
		for (int i = 0; i < list.length(); i++) {
			JSONObject u = list.getJSONObject(i);
			users.put(u.getString("moretvid"), u);
			if (firstUser == null)
				firstUser = u.getString("moretvid");
		}
	}

	/** The user's lists as the account service holds them at the start (account.json). */
	private void seed(String host) throws JSONException {
		seeded = true;
		for (JSONObject u : users.values()) {
			JSONArray history = u.optJSONArray("history");
			for (int i = history == null ? -1 : history.length() - 1; i >= 0; i--) {
				JSONObject h = history.getJSONObject(i);
				h.put("dateTime", format(new Date(System.currentTimeMillis() - h.optInt("daysAgo") * 86400000L)));
				putHistory(server.userList(u.getString("moretvid"), "history"), h, host);
			}
			JSONArray collect = u.optJSONArray("collect");
			for (int i = 0; collect != null && i < collect.length(); i++)
				putCollect(server.userList(u.getString("moretvid"), "collect"), collect.getString(i), host);
		}
	}

	/** The reply for an account or user-list write request, or null when name is none of them. */
	synchronized Object reply(String name, String arg, Map<String, String> q, String host) throws Exception {
		String uid = q.get("uid");
		if (!seeded)
			seed(host);
		if (name.equals("dcode") && arg.equals("getQrcode")) {
			String id = "c" + (++issued) + Long.toHexString(System.nanoTime() & 0xffff);
			scans.put(id, "");
			lastIssued = id;
			return ok().put("connectid", id).put("imgurl", host + "/qr/" + id + "/account").put("wximgurl", host + "/qr/" + id + "/wechat")
					.put("expire", System.currentTimeMillis() / 1000 + 3600);
		} else if (name.equals("qr")) {
			return scans.containsKey(arg) ? qrImage(host + "/scan?connectid=" + arg) : null;
		} else if (name.equals("scan")) {
			String user = q.containsKey("moretvid") ? q.get("moretvid") : firstUser;
			String id = q.containsKey("connectid") ? q.get("connectid") : lastIssued;
			if (!scans.containsKey(id) || !users.containsKey(user))
				return fail();
			scans.put(id, user);
			return ok().put("moretvid", user);
		} else if (name.equals("userInfo") && arg.equals("getUserInfoByConnectId")) {
			String user = scans.get(q.get("connectid"));
			if (user == null || user.length() == 0)
				return fail();
			scans.remove(q.get("connectid"));
			return tokens(user).put("userinfo", userInfo(user, host));
		} else if (name.equals("userInfo") && arg.equals("getToken")) {
			String user = refreshTokens.remove(q.get("refreshtoken"));
			return user == null || !user.equals(q.get("moretvid")) ? fail() : tokens(user);
		} else if (name.equals("userInfo") && arg.equals("getUserInfoByMoretvid")) {
			return users.containsKey(q.get("moretvid")) ? ok().put("userinfo", userInfo(q.get("moretvid"), host)) : fail();
		} else if (name.equals("case") && arg.equals("saveTemp")) {
			return ok().put("key", Integer.toHexString(String.valueOf(q.get("info")).hashCode()));
		} else if (name.equals("Service") && arg.equals("saveData2Account")) {
			return merge(uid, q.get("accountId"));
		} else if (name.equals("historyUploadUrl") || name.equals("accountHistory_addUrl")) {
			JSONObject h = new JSONObject(q.get("data"));
			putHistory(server.userList(uid, "history"), h.put("dateTime", format(new Date())), host);
		} else if (name.equals("history_batchUrl_upload") || name.equals("accountHistory_uploadUrl")) {
			JSONArray data = new JSONArray(q.get("data"));
			for (int i = data.length() - 1; i >= 0; i--)
				putHistory(server.userList(uid, "history"), data.getJSONObject(i).put("dateTime", format(new Date())), host);
		} else if (name.equals("historyDeleteUrl") || name.equals("accountHistory_deleteUrl")) {
			remove(server.userList(uid, "history"), "sid", "1".equals(q.get("type")) ? null : q.get("sid"));
		} else if (name.equals("collect_batchUrl_upload") || name.equals("accountCollect_program_uploadUrl")) {
			JSONArray data = new JSONArray(q.get("data"));
			for (int i = 0; i < data.length(); i++)
				putCollect(server.userList(uid, "collect"), data.getJSONObject(i).getString("sid"), host);
		} else if (name.equals("collect_addKidsSongUrl") || name.equals("accountCollect_kidsSong_addUrl")) {
			JSONObject p = server.programme(q.get("sid"));
			if (p != null && find(server.userList(uid, "kidsSong"), "sid", q.get("sid")) < 0)
				server.userList(uid, "kidsSong").put(new JSONObject().put("sid", q.get("sid")).put("title", p.getString("title"))
						.put("icon1", host + "/img/" + p.optString("icon", "poster.png")).put("contentType", p.getString("contentType"))
						.put("totalSecond", p.optInt("duration")).put("subscriptUrl", "").put("updateTime", format(new Date())));
		} else if (name.equals("collect_delKidsSongUrl") || name.equals("accountCollect_kidsSong_delUrl")) {
			remove(server.userList(uid, "kidsSong"), "sid", "2".equals(q.get("type")) ? q.get("sid") : null);
		} else if (name.equals("collect_singleUrl_upload") || name.equals("accountCollect_shortVideo_uploadUrl")) {
			JSONArray data = new JSONArray(q.get("data"));
			for (int i = 0; i < data.length(); i++)
				put(server.userList(uid, q.get("type")), "sid", data.getJSONObject(i).put("updateTime", format(new Date())));
		} else if (name.equals("collect_singleUrl_add") || name.equals("accountCollect_shortVideo_addUrl")) {
			put(server.userList(uid, q.get("type")), "sid", new JSONObject().put("sid", q.get("sid")).put("title", q.get("title"))
					.put("icon", q.get("icon")).put("source", q.get("source")).put("contentType", q.get("contentType"))
					.put("updateTime", format(new Date())));
		} else if (name.equals("collect_singleUrl_delete") || name.equals("accountCollect_shortVideo_deleteUrl")) {
			remove(server.userList(uid, q.get("type")), "sid", "1".equals(q.get("mode")) ? null : q.get("sid"));
		} else if (name.equals("sport_orderUrl_add") || name.equals("accountCollect_sportReserve_uploadUrl")) {
			JSONArray data = new JSONArray(q.get("data"));
			for (int i = 0; i < data.length(); i++)
				put(server.userList(uid, "sportReserve"), "sid", data.getJSONObject(i).put("updateTime", format(new Date())));
		} else if (name.equals("sport_orderUrl_delete") || name.equals("accountCollect_sportReserve_deleteUrl")) {
			remove(server.userList(uid, "sportReserve"), "sid", q.get("sid"));
		} else if (name.equals("progtag_url_add")) {
			JSONArray data = new JSONArray(q.get("data"));
			for (int i = 0; i < data.length(); i++)
				put(server.userList(uid, "tags"), "tag", data.getJSONObject(i));
		} else if (name.equals("progtag_url_delete")) {
			remove(server.userList(uid, "tags"), "tag", q.get("tag"));
		} else {
			return null;
		}
		return ok();
	}

	/** New tokens for a user, valid for a week; the refresh token can be used once. */
	private JSONObject tokens(String user) throws JSONException {
		long now = System.currentTimeMillis();
		String refresh = "rt" + Long.toHexString(now) + user;
		refreshTokens.put(refresh, user);
		return ok().put("accesstoken", "at" + Long.toHexString(now) + user).put("refreshtoken", refresh)
				.put("expire", now / 1000 + 7 * 86400).put("timestamp", String.valueOf(now)).put("randkey", Long.toHexString(now * 31));
	}

	private JSONObject userInfo(String user, String host) throws JSONException {
		JSONObject u = users.get(user);
		return new JSONObject().put("moretvid", user).put("nickname", u.getString("nickname"))
				.put("avatar", host + "/img/" + u.getString("avatar")).put("email", u.getString("email"))
				.put("openid", u.getString("openid")).put("mobile", u.getString("mobile"));
	}

	/** Copies the device's lists (uid) into the account's, keeping what the account already has. */
	private JSONObject merge(String uid, String account) throws JSONException {
		if (account == null || account.length() == 0 || !users.containsKey(account))
			return fail();
		for (String list : new String[] { "history", "collect", "kidsSong", "sv", "live", "sportReserve", "tags" }) {
			String key = list.equals("tags") ? "tag" : "sid";
			JSONArray from = server.userList(uid, list);
			JSONArray to = server.userList(account, list);
			for (int i = 0; i < from.length(); i++)
				if (find(to, key, from.getJSONObject(i).getString(key)) < 0)
					to.put(from.getJSONObject(i));
		}
		return ok();
	}

	/** Puts a watched programme first in a history, with its title and poster from programmes.json. */
	private void putHistory(JSONArray list, JSONObject h, String host) throws JSONException {
		JSONObject p = server.programme(h.getString("sid"));
		if (p == null)
			return;
		String latest = p.getInt("episodeCount") > 0 ? String.valueOf(p.getInt("episodeCount")) : "";
		remove(list, "sid", h.getString("sid"));
		JSONObject row = new JSONObject().put("sid", h.getString("sid")).put("title", p.getString("title"))
				.put("contentType", p.getString("contentType")).put("icon1", host + "/img/" + p.optString("icon", "poster.png"))
				.put("score", p.getString("score")).put("episodeCount", latest).put("episode", h.optString("episode"))
				.put("episodeSid", h.optString("episodeSid")).put("second", h.optInt("second"))
				.put("totalSecond", h.optInt("totalSecond")).put("playOver", h.optBoolean("playOver"))
				.put("dateTime", h.getString("dateTime")).put("browseEpisode", h.optString("browseEpisode"))
				.put("link_data", "").put("subscriptCode", "").put("subscriptUrl", "")
				.put("metadata", new JSONObject().put("episode", latest).put("isHd", 1));
		synchronized (list) {
			JSONArray rest = new JSONArray();
			for (int i = 0; i < list.length(); i++)
				rest.put(list.get(i));
			while (list.length() > 0)
				list.remove(0);
			list.put(row);
			for (int i = 0; i < rest.length(); i++)
				list.put(rest.get(i));
		}
	}

	private void putCollect(JSONArray list, String sid, String host) throws JSONException {
		JSONObject p = server.programme(sid);
		if (p == null || find(list, "sid", sid) >= 0)
			return;
		String count = String.valueOf(p.getInt("episodeCount"));
		list.put(new JSONObject().put("sid", sid).put("title", p.getString("title")).put("contentType", p.getString("contentType"))
				.put("icon1", host + "/img/" + p.optString("icon", "poster.png")).put("score", p.getString("score")).put("isHd", 1)
				.put("duration", p.getInt("duration")).put("programStatus", 1).put("episodeCount", count).put("episode", count)
				.put("dateTime", format(new Date())));
	}

	/** Replaces the entry with the same key, or adds it. */
	private static void put(JSONArray list, String key, JSONObject entry) throws JSONException {
		remove(list, key, entry.getString(key));
		list.put(entry);
	}

	/** Removes the entry whose key is value, or every entry when value is null. */
	private static void remove(JSONArray list, String key, String value) throws JSONException {
		synchronized (list) {
			for (int i = list.length() - 1; i >= 0; i--)
				if (value == null || value.equals(list.getJSONObject(i).optString(key)))
					list.remove(i);
		}
	}

	private static int find(JSONArray list, String key, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++)
			if (list.getJSONObject(i).optString(key).equals(value))
				return i;
		return -1;
	}

	/** A QR code of text as a PNG file. */
	static File qrImage(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < m.getWidth(); x++)
			for (int y = 0; y < m.getHeight(); y++)
				image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
		File f = File.createTempFile("stubqr", ".png");
		f.deleteOnExit();
		ImageIO.write(image, "png", f);
		return f;
	}

	private static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", 1);
	}

	private static JSONObject fail() throws JSONException {
		return new JSONObject().put("status", -1);
	}
}
