package com.quadarix.stubserver;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stub server's replies for recommended apps (apps.json): the recommend tiles (apprec_reclist),
 * the common apps (apprec_commonlist), the app subject (subjectUrl code "app"), one app's detail
 * (app_detailUrl) and its APK (/apk/<sid>.apk), whose bytes follow from the app's package, version
 * and size; its MD5 is the real one, except for an app marked wrongMd5. Also the phone app's APK for a TV-only device.
 */
class AppReplies {
	private final JSONArray apps;
	private final JSONObject phone;

	AppReplies(File dir) throws java.io.IOException, JSONException {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dir, "apps.json").toPath()), "UTF-8"));
		apps = data.getJSONArray("apps");
		phone = data.getJSONObject("phone");
	}

	/** The phone app that a TV-only device offers (tvDeviceDetect's tvapp_push): its APK's URL, real MD5 and version. */
	JSONObject phoneApp(String host) throws Exception {
		return new JSONObject().put("tvapp_url", host + "/apk/" + phone.getString("sid") + ".apk")
				.put("tvapp_md5", md5(phone)).put("tvapp_version", phone.getString("versionName"));
	}

	/** The reply for an app request (a JSON object, or the APK's bytes), or null when name is none of them. */
	Object reply(String name, String arg, Map<String, String> q, String host) throws Exception {
		if (name.equals("apk"))
			return app(arg.replace(".apk", "")) == null ? null : apk(app(arg.replace(".apk", "")));
		if (name.equals("apprec_reclist")) {
			JSONArray items = new JSONArray();
			for (int i = 0; i < apps.length(); i++)
				items.put(new JSONObject().put("linkType", 18).put("linkValue", apps.getJSONObject(i).getString("sid"))
						.put("app_title", apps.getJSONObject(i).getString("title")).put("itemImage", host + "/img/poster.png"));
			return new JSONObject().put("status", 1).put("items", items);
		}
		if (name.equals("apprec_commonlist") || name.equals("app_detailUrl")) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < apps.length(); i++)
				if (name.equals("apprec_commonlist") || apps.getJSONObject(i).getString("sid").equals(q.get("sid")))
					list.put(detail(apps.getJSONObject(i), host, "").put("imageList", new JSONArray().put(host + "/img/poster.png")));
			if (name.equals("apprec_commonlist"))
				return new JSONObject().put("status", 1).put("applications", list);
			return list.length() == 0 ? new JSONObject().put("status", -1) : new JSONObject().put("status", 1).put("metadata", list.get(0));
		}
		if (name.equals("subjectUrl") && "app".equals(q.get("code"))) {
			JSONArray items = new JSONArray();
			for (int i = 0; i < apps.length(); i++)
				items.put(detail(apps.getJSONObject(i), host, "item_").put("title", apps.getJSONObject(i).getString("title"))
						.put("value", host + "/img/poster.png"));
			JSONObject page = new JSONObject().put("backgroundImage", host + "/img/splash.png")
					.put("subjectRegions", new JSONArray().put(new JSONObject().put("objectCode", "app_0")));
			return new JSONObject().put("status", 1).put("subject", new JSONObject().put("subjectPages", new JSONArray().put(page))
					.put("subjectItems", new JSONObject().put("app_0", items)));
		}
		return null;
	}

	private JSONObject app(String sid) throws JSONException {
		if (phone.getString("sid").equals(sid))
			return phone;
		for (int i = 0; i < apps.length(); i++)
			if (apps.getJSONObject(i).getString("sid").equals(sid))
				return apps.getJSONObject(i);
		return null;
	}

	/** An app's fields under the parser's keys, each with the prefix p (the subject's items use "item_"). */
	private JSONObject detail(JSONObject a, String host, String p) throws Exception {
		String md5 = md5(a);
		return new JSONObject().put(p + "sid", a.getString("sid")).put(p + "title", a.getString("title"))
				.put(p + "subtitle", a.getString("subtitle")).put(p + "version", String.valueOf(a.getInt("version")))
				.put(p + "versionName", a.getString("versionName")).put(p + "packageSize", String.valueOf(a.getInt("size")))
				.put(p + "packageName", a.getString("packageName")).put(p + (p.length() > 0 ? "information" : "description"), a.getString("description"))
				.put(p + "icon1", host + "/img/logo.png").put("backgroundImage", host + "/img/splash.png")
				.put(p + "url", host + "/apk/" + a.getString("sid") + ".apk")
				.put(p + "md5", a.optBoolean("wrongMd5") ? new StringBuilder(md5).reverse().toString() : md5);
	}

	private static String md5(JSONObject a) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk(a))));
	}

	/** The APK's bytes: its package and version line repeated to its size. */
	private static byte[] apk(JSONObject a) throws Exception {
		byte[] line = (a.getString("packageName") + ":" + a.getInt("version") + "\n").getBytes("UTF-8");
		byte[] body = new byte[a.getInt("size")];
		for (int i = 0; i < body.length; i++)
			body[i] = line[i % line.length];
		return body;
	}
}
