package com.quadarix.stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The kids replies (kids.json): the kids resource pack (a zip of the pack pictures in data/img,
 * offered in the app settings' subpackages), the kids home positions (p_kids_index), the kids
 * sites with their channels (kid_sitelist), a kids channel's programme list in pages
 * (listProgramUrl_other), the kids live channels of a channel group (kid_livechannel) and the
 * good-night list (kid_wanan); its cartoons are programmes too (cartoon), for their detail and play.
 */
class KidsReplies {
	private final StubServer server;
	private final File dir;
	private final JSONObject data;
	private final LiveReplies live;
	private final JSONArray channelGroups;
	private File pack;

	KidsReplies(StubServer server, File dir) throws java.io.IOException, JSONException {
		this.server = server;
		this.dir = dir;
		data = new JSONObject(new String(Files.readAllBytes(new File(dir, "kids.json").toPath()), "UTF-8"));
		live = new LiveReplies(server, dir);
		channelGroups = new JSONObject(new String(Files.readAllBytes(new File(dir, "programmes.json").toPath()), "UTF-8")).getJSONArray("channels");
	}

	/** The app settings reply with the kids pack added to its subpackages. */
	JSONObject withPack(JSONObject reply, String host) throws Exception {
		JSONObject entry = new JSONObject().put("code", "kids").put("subpackage", host + "/kidspack/kids.zip").put("md5", md5(pack()));
		JSONObject setting = reply.getJSONObject("setting");
		setting.put("subpackages", (setting.has("subpackages") ? setting.getJSONArray("subpackages") : new JSONArray()).put(entry));
		return reply;
	}

	/** The reply for a kids request, or null when it is none of them. */
	Object reply(String name, Map<String, String> q, String host) throws Exception {
		if (name.equals("kidspack")) {
			return pack();
		} else if (name.equals("homeRecommendUrl") && "p_kids_index".equals(q.get("code"))) {
			return ok().put("positions", new JSONArray().put(index(host)));
		} else if (name.equals("kid_sitelist")) {
			return sites();
		} else if (name.equals("listProgramUrl_other") && "kids".equals(q.get("contentType"))) {
			return programList(q.get("code"), Integer.parseInt(q.get("pageSize")), Integer.parseInt(q.get("pageIndex")), host);
		} else if (name.equals("kid_livechannel")) {
			return liveChannels(q.get("channelGroupCode"), host);
		} else if (name.equals("kid_wanan")) {
			JSONArray items = new JSONArray();
			for (String sid : StubServer.list(data.getJSONArray("wanan")))
				items.put(server.tile(server.programme(sid), host));
			return ok().put("items", items);
		}
		return null;
	}

	/** One position: the link tiles of kids.json, then the programmes it names. */
	private JSONObject index(String host) throws JSONException {
		JSONArray items = new JSONArray();
		for (int i = 0; i < data.getJSONArray("index").length(); i++) {
			JSONObject e = data.getJSONArray("index").getJSONObject(i);
			if (e.has("sid"))
				items.put(server.tile(server.programme(e.getString("sid")), host));
			else
				items.put(new JSONObject().put("picType", 1).put("title", e.getString("title")).put("link_type", 17)
						.put("link_value", e.getString("link")).put("icon1", host + "/img/poster.png"));
		}
		return new JSONObject().put("code", "p_kids_index").put("title", "少儿").put("type", 1).put("positionItems", items);
	}

	private JSONObject sites() throws JSONException {
		JSONArray children = new JSONArray();
		for (int i = 0; i < data.getJSONArray("sites").length(); i++) {
			JSONObject s = data.getJSONArray("sites").getJSONObject(i);
			JSONArray channels = new JSONArray();
			for (int j = 0; j < s.getJSONArray("channels").length(); j++) {
				JSONObject c = s.getJSONArray("channels").getJSONObject(j);
				channels.put(new JSONObject().put("name", c.getString("name")).put("code", c.getString("code")).put("type", c.getInt("type"))
						.put("templateCode", c.optString("template")).put("contentType", "kids").put("subTitle", c.optString("subTitle")));
			}
			children.put(new JSONObject().put("name", s.getString("name")).put("code", s.getString("code")).put("children", channels));
		}
		return ok().put("children", children);
	}

	/** The programmes of a kids channel: those of programmes.json listed under the code, then its cartoons of kids.json. */
	private JSONObject programList(String code, int pageSize, int pageIndex, String host) throws JSONException {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject p : server.programmes())
			if (StubServer.list(p.getJSONArray("codes")).contains(code))
				all.add(server.tile(p, host));
		JSONArray titles = data.getJSONObject("cartoons").optJSONArray(code);
		for (int i = 0; titles != null && i < titles.length(); i++)
			all.add(new JSONObject().put("item_sid", code + "_" + i).put("item_title", titles.getString(i)).put("link_type", 1)
					.put("item_contentType", "kids").put("item_icon1", host + "/img/poster.png"));
		JSONArray items = new JSONArray();
		for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < Math.min(all.size(), pageIndex * pageSize); i++)
			items.put(all.get(i));
		JSONObject meta = new JSONObject().put("code", code).put("contentType", "kids").put("pageSize", pageSize).put("currentPage", pageIndex)
				.put("count", all.size()).put("pageCount", (all.size() + pageSize - 1) / pageSize).put("items", items);
		return ok().put("data", new JSONArray().put(meta));
	}

	/** A cartoon "<channel code>_<n>" of kids.json as a programme (kids.json cartoon gives the rest), or null. */
	JSONObject cartoon(String sid) {
		try {
			int at = sid.lastIndexOf('_');
			JSONArray titles = at < 0 ? null : data.getJSONObject("cartoons").optJSONArray(sid.substring(0, at));
			String n = sid.substring(at + 1);
			if (titles == null || !n.matches("[0-9]+") || Integer.parseInt(n) >= titles.length())
				return null;
			return new JSONObject(data.getJSONObject("cartoon").toString()).put("sid", sid).put("title", titles.getString(Integer.parseInt(n)))
					.put("codes", new JSONArray().put(sid.substring(0, at)));
		} catch (JSONException e) {
			return null;
		}
	}

	/** The channel group named by the code (kids.json live: group code of programmes.json), in the live list's shape. */
	private JSONObject liveChannels(String groupCode, String host) throws JSONException {
		String code = data.getJSONObject("live").optString(groupCode);
		JSONArray groups = new JSONArray();
		for (int k = 0; k < channelGroups.length(); k++) {
			JSONObject g = channelGroups.getJSONObject(k);
			if (!g.getString("code").equals(code))
				continue;
			JSONArray channels = new JSONArray();
			for (int i = 0; i < g.getJSONArray("channels").length(); i++) {
				JSONObject c = g.getJSONArray("channels").getJSONObject(i);
				JSONObject channel = new JSONObject().put("index", i + 1).put("isLookBack", 0).put("sid", c.getString("sid"))
						.put("station", c.getString("station")).put("stationCode", c.getString("stationCode"))
						.put("logo", host + "/img/logo.png").put("icon1", host + "/img/logo.png");
				live.fill(channel, c, host);
				channels.put(channel);
			}
			groups.put(new JSONObject().put("name", g.getString("name")).put("code", groupCode).put("channelList", channels));
		}
		return ok().put("ChannelGroupList", groups);
	}

	/** The pack: the pictures kids.json names, zipped once. */
	private synchronized File pack() throws Exception {
		if (pack == null) {
			pack = File.createTempFile("kidspack", ".zip");
			pack.deleteOnExit();
			ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack));
			for (String name : StubServer.list(data.getJSONArray("pack"))) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(Files.readAllBytes(new File(dir, "img/" + name).toPath()));
				zip.closeEntry();
			}
			zip.close();
		}
		return pack;
	}

	private static String md5(File f) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		FileInputStream in = new FileInputStream(f);
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			digest.update(buf, 0, n);
		in.close();
		return String.format("%032x", new BigInteger(1, digest.digest()));
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", 1);
	}
}
