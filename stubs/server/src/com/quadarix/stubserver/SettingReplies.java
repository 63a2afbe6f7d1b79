package com.quadarix.stubserver;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings page's requests (setting.json): the device PIN ("bus" /pin), the WeChat bind QR
 * code, the video sites of the source optimisation (each site's page parses, through the Lua
 * module in data/lua, to one stream that the server sends at the site's rate) and the network
 * speed download (the root path, at networkKbps). The sites' rates stand for their networks.
 */
class SettingReplies {
	private final JSONObject data;
	private final Map<String, String> pins = new HashMap<String, String>();

	SettingReplies(File dir) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(new File(dir, "setting.json").toPath()), "UTF-8"));
	}

	/** The reply for a settings request, or null when name is none of them. */
	Object reply(String name, String arg, Map<String, String> q, String host) throws Exception {
		if (name.equals("pin")) {
			return pin(q.get("uid"));
		} else if (name.equals("dcode") && arg.equals("getWxTvQrcode")) {
			String bind = "userid=" + enc(q.get("userid")) + "&mac=" + enc(q.get("mac")) + "&pincode=" + enc(q.get("pincode"));
			return new JSONObject().put("status", 1).put("wximgurl", host + "/bindqr?" + bind);
		} else if (name.equals("bindqr")) {
			return AccountReplies.qrImage(host + "/bind?userid=" + enc(q.get("userid")) + "&mac=" + enc(q.get("mac"))
					+ "&pincode=" + enc(q.get("pincode")));
		} else if (name.equals("source_optimization")) {
			JSONArray sites = new JSONArray();
			for (int i = 0; i < data.getJSONArray("sites").length(); i++) {
				String source = data.getJSONArray("sites").getJSONObject(i).getString("source");
				sites.put(new JSONObject().put("source", source).put("playUrl", new JSONArray().put(host + "/site/" + source + "?vid=1")));
			}
			return sites;
		} else if (name.equals("site") && site(arg) != null) {
			JSONObject stream = new JSONObject().put("bittype", "SD")
					.put("dullist", new JSONArray().put(new JSONObject().put("index", 0).put("url", host + "/speed/" + arg)));
			return new JSONArray().put(new JSONObject().put("page", host + "/site/" + arg).put("urllist", new JSONArray().put(stream)));
		} else if (name.equals("speed") && site(arg) != null) {
			return new Paced(site(arg).getInt("kbps"), data.getDouble("seconds"));
		} else if (name.length() == 0) {
			return new Paced(data.getInt("networkKbps"), data.getDouble("seconds"));
		}
		return null;
	}

	private JSONObject site(String source) throws JSONException {
		JSONArray sites = data.getJSONArray("sites");
		for (int i = 0; i < sites.length(); i++)
			if (sites.getJSONObject(i).getString("source").equals(source))
				return sites.getJSONObject(i);
		return null;
	}

	/** The device's six-digit PIN, kept by its user id; a device without one gets a new PIN. */
	private synchronized String pin(String uid) {
		String key = uid == null || uid.length() == 0 ? "#" + pins.size() : uid;
		if (!pins.containsKey(key))
			pins.put(key, String.format("%06d", (key.hashCode() & 0x7fffffff) % 1000000));
		return pins.get(key);
	}

	private static String enc(String s) throws IOException {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}

	/**
	 * The device's installed parse module: the parse server's module (data/lua) under the version
	 * the server reports, where an update would put it (its download can't be verified here: the
	 * core's checksum names are hidden).
	 */
	static void installParser(Context context, File dir) throws Exception {
		String version = new JSONObject(new String(Files.readAllBytes(new File(dir, "site.json").toPath()), "UTF-8")).getString("luaVersion");
		File target = new File(context.getFilesDir(), "luas/" + version + "/main.lua");
		target.getParentFile().mkdirs();
		Files.copy(new File(dir, "lua/main.lua").toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** A download of seconds' worth of bytes, sent at kbps KB/s. */
	static class Paced {
		private final byte[] body;
		private final int bytesPerSecond;

		Paced(int kbps, double seconds) {
			this(new byte[(int) (kbps * 1024 * seconds)], kbps * 1024);
		}

		/** The given bytes at that pace (a pack on a slow line). */
		Paced(byte[] body, int bytesPerSecond) {
			this.body = body;
			this.bytesPerSecond = Math.max(10, bytesPerSecond);
		}

		void send(HttpExchange ex) {
			int total = body.length;
			long begin = System.currentTimeMillis();
			try {
				ex.getResponseHeaders().set("Content-Type", "video/mp4");
				ex.sendResponseHeaders(200, total);
				OutputStream out = ex.getResponseBody();
				for (int sent = 0; sent < total;) {
					int n = Math.min(bytesPerSecond / 10, total - sent);
					out.write(body, sent, n);
					out.flush();
					sent += n;
					long wait = begin + sent * 1000L / bytesPerSecond - System.currentTimeMillis();
					if (wait > 0)
						Thread.sleep(wait);
				}
				out.close();
			} catch (Exception e) {
				ex.close();
			}
		}
	}
}
