package com.quadarix.stubserver;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's servers (every domain of AppPrefs' domain map): an HTTP server on
 * 127.0.0.1 that computes each reply from the data set in stubs/server/data (programmes.json,
 * site.json, img/) in the JSON shapes that the app's parsers read. Requests are routed by the
 * first path segment, which is the app's path resource (e.g. /homePageUrl, /weatherUrl/{code}).
 */
public class StubServer implements HttpHandler {
	/** The keys of the app's domain map; all of them point at this server. */
	static final String[] DOMAINS = { "vod", "voduc", "passport", "rec", "api", "u", "search", "log", "logupload", "ms",
			"openApi", "portaltest", "sports", "bus", "help", "mobile", "parse", "media", "accountuc", "pcs", "account", "dispatch", "weibo" };
	/** The per-user lists: the device and account paths that read each (null: the query's type). */
	private static final String[][] USER_LISTS = { { "historyUrl", "history" }, { "accountHistory_getUrl", "history" },
			{ "collect_programUrl", "collect" }, { "accountCollect_program_getUrl", "collect" }, { "collect_getKidsSongUrl", "kidsSong" },
			{ "accountCollect_kidsSong_getUrl", "kidsSong" }, { "collect_singleUrl_list", null }, { "accountCollect_shortVideo_getUrl", null },
			{ "sport_orderUrl_list", "sportReserve" }, { "accountCollect_sportReserve_getUrl", "sportReserve" },
			{ "progtag_url_taglist", "tags" }, { "movie_get_reserve_mac", "reserve" }, { "movie_get_reserve_acc", "reserve" } };
	private static HttpServer server;

	private final File dir;
	private final JSONObject content;
	private final JSONObject site;
	private final Map<String, JSONObject> bySid = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> positions = new HashMap<String, JSONObject>();
	/** Each user's lists (history, favourites ...), by uid + "/" + list; empty until written. */
	private final Map<String, JSONArray> userLists = new HashMap<String, JSONArray>();
	private final DetailReplies detail;
	private final SearchReplies search;
	private final AppReplies apps;
	private final ListReplies lists;
	private final AccountReplies accounts;
	private final LiveReplies live;
	private final SettingReplies settings;
	private final SportReplies sports;
	private final KidsReplies kids;

	StubServer(File dir) throws IOException, JSONException {
		this.dir = dir;
		content = new JSONObject(read(new File(dir, "programmes.json")));
		site = new JSONObject(read(new File(dir, "site.json")));
		JSONArray list = content.getJSONArray("programmes");
		for (int i = 0; i < list.length(); i++)
			bySid.put(list.getJSONObject(i).getString("sid"), list.getJSONObject(i));
		JSONArray groups = content.getJSONArray("channels");
		for (int i = 0; i < groups.length(); i++) {
			JSONArray channels = groups.getJSONObject(i).getJSONArray("channels");
			for (int j = 0; j < channels.length(); j++)
				bySid.put(channels.getJSONObject(j).getString("sid"), channels.getJSONObject(j));
		}
		list = site.getJSONArray("positions");
		for (int i = 0; i < list.length(); i++)
			positions.put(list.getJSONObject(i).getString("code"), list.getJSONObject(i));
		detail = new DetailReplies(this, dir);
		search = new SearchReplies(this, dir);
		lists = new ListReplies(this, dir);
		accounts = new AccountReplies(this, dir);
		live = new LiveReplies(this, dir);
		settings = new SettingReplies(dir);
		sports = new SportReplies(this, dir);
		kids = new KidsReplies(this, dir);
		apps = new AppReplies(dir);
	}

	/** Starts the server once, on a free port, with the data in stubs/server/data (or -Dstub.data). */
	public static synchronized int start() throws Exception {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port", 0)), 0);
			server.createContext("/", new StubServer(new File(System.getProperty("stub.data", "stubs/server/data"))));
			server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "stub-server");
					t.setDaemon(true);
					return t;
				}
			}));
			server.start();
		}
		return server.getAddress().getPort();
	}

	/**
	 * Starts the server and points every domain of the app at it through the app's own setting:
	 * the "domainList" entry ("key=host;key=host") of the "appInfo" preferences, which
	 * AppPrefs.loadDomainMap applies. Call it before the app's start page runs.
	 */
	public static int startFor(Context context) throws Exception {
		int port = start();
		StringBuilder list = new StringBuilder();
		for (String key : DOMAINS)
			list.append(list.length() > 0 ? ";" : "").append(key).append("=127.0.0.1:").append(port);
		context.getSharedPreferences("appInfo", Context.MODE_PRIVATE).edit().putString("domainList", list.toString()).commit();
		SettingReplies.installParser(context, new File(System.getProperty("stub.data", "stubs/server/data")));
		return port;
	}

	/** Runs the server alone: java ... StubServer (-Dstub.port=N for a fixed port, -Dstub.log=true logs requests). */
	public static void main(String[] args) throws Exception {
		System.out.println("stub server on 127.0.0.1:" + start());
		Thread.sleep(Long.MAX_VALUE);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		Map<String, String> q = new HashMap<String, String>();
		parseQuery(ex.getRequestURI().getRawQuery(), q);
		if ("POST".equals(ex.getRequestMethod()))
			parseQuery(new String(readAll(ex.getRequestBody()), "UTF-8"), q);
		if (ex.getRequestHeaders().containsKey("Range"))
			q.put("Range", ex.getRequestHeaders().getFirst("Range"));
		String[] seg = path.substring(1).split("/");
		String host = "http://" + ex.getRequestHeaders().getFirst("Host");
		byte[] body;
		String type = "application/json; charset=utf-8";
		int code = 200;
		try {
			Object reply = route(seg, q, host);
			if (reply instanceof SettingReplies.Paced) {
				((SettingReplies.Paced) reply).send(ex);
				return;
			}
			if (reply instanceof File) {
				body = Files.readAllBytes(((File) reply).toPath());
				type = "image/png";
			} else if (reply instanceof byte[]) {
				body = (byte[]) reply;
				code = q.containsKey("Range") ? 206 : 200;
				type = "application/vnd.android.package-archive";
			} else if (reply != null) {
				body = reply.toString().getBytes("UTF-8");
			} else {
				code = 404;
				body = "{\"status\":-1}".getBytes("UTF-8");
			}
		} catch (Exception e) {
			code = 500;
			body = ("{\"status\":-1,\"error\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes("UTF-8");
		}
		if (Boolean.getBoolean("stub.log"))
			System.err.println("stub " + code + " " + ex.getRequestMethod() + " " + ex.getRequestURI());
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The reply for one request: a JSON object, an image File, or null for an unknown path. */
	private Object route(String[] seg, Map<String, String> q, String host) throws Exception {
		int at = (seg[0].equals("user") || seg[0].equals("account")) && seg.length > 1 ? 1 : 0;
		String name = seg[at];
		String arg = seg.length > at + 1 ? seg[at + 1] : "";
		Object account = accounts.reply(name, arg, q, host);
		if (account != null)
			return account;
		for (String[] list : USER_LISTS)
			if (list[0].equals(name))
				return ok().put("data", userList(q.get("uid"), list[1] != null ? list[1] : q.get("type")));
		Object reply = kids.reply(name, q, host);
		reply = reply != null ? reply : apps.reply(name, arg, q, host);
		reply = reply != null ? reply : detail.reply(name, arg, q, host);
		reply = reply != null ? reply : search.reply(name, q, host);
		reply = reply != null ? reply : PlayReplies.route(this, seg, q.get("sid"), host);
		reply = reply != null ? reply : DanmuReplies.route(this, dir, seg, q, host);
		reply = reply != null ? reply : CloudReplies.route(dir, seg, q, host);
		reply = reply != null ? reply : live.reply(seg, q, host);
		reply = reply != null ? reply : settings.reply(name, arg, q, host);
		reply = reply != null ? reply : sports.reply(name, seg, q, host);
		reply = name.equals("appSettingUrl") && reply != null ? kids.withPack((JSONObject) reply, host) : reply;
		reply = reply != null ? reply : lists.reply(name, seg, q, host);
		if (reply != null)
			return reply;
		if (name.equals("img")) {
			File f = new File(dir, "img/" + new File(arg).getName());
			return f.isFile() ? f : null;
		} else if (name.equals("loginUrl")) {
			return login(q, host);
		} else if (name.equals("appSettingUrl")) {
			return ok().put("setting", site.getJSONObject("setting"));
		} else if (name.equals("tvDeviceDetect")) {
			boolean tvOnly = list(site.getJSONArray("tvOnlyModels")).contains(q.get("platformModel"));
			return ok().put("platform", tvOnly ? 1 : 0)
					.put("tvapp_push", apps.phoneApp(host));
		} else if (name.equals("channelOperation")) {
			return ok().put("image", host + "/img/splash.png");
		} else if (name.equals("themeSkinUrl")) {
			JSONArray themes = new JSONArray();
			for (JSONObject t : objects(site.getJSONArray("themes")))
				themes.put(new JSONObject().put("title", t.getString("title")).put("code", t.getString("code"))
						.put("image", host + "/img/" + t.getString("image")).put("url", host + "/img/" + t.getString("image"))
						.put("description", t.getString("description")));
			return ok().put("themes", themes);
		} else if (name.equals("weatherCodeUrl")) {
			JSONObject city = site.getJSONArray("cities").getJSONObject(0);
			return new JSONObject().put("response", ok().put("weatherCode", city.getString("code"))
					.put("areaCode", city.getString("areaCode")).put("ispCode", city.getString("ispCode"))
					.put("areaStr", city.getString("city")));
		} else if (name.equals("weatherUrl")) {
			return weather(city(arg));
		} else if (name.equals("pmweatherUrl")) {
			JSONObject city = city(q.get("city"));
			return city == null ? null : airQuality(city.getInt("aqi"));
		} else if (name.equals("timeSyncUrl")) {
			return new JSONObject().put("date", now().getTime());
		} else if (name.equals("Service") && arg.equals("getTime")) {
			return new JSONObject().put("date", format("yyyy-MM-dd HH:mm:ss", now()));
		} else if (name.equals("upgrade") && arg.equals("Service")) {
			return new JSONObject().put("version", site.getString("luaVersion")).put("downUrl", "");
		} else if (name.equals("log")) {
			return ok();
		} else if (name.equals("live_channelUrl")) {
			return liveChannels(host);
		} else if (name.equals("mesageUrl") || name.equals("kid_plane_message")) {
			return messages(name.equals("kid_plane_message"), host);
		} else if (name.equals("homePageUrl") || name.equals("home_recRecommendUrl")) {
			return page("home", host);
		} else if (name.equals("homeRecommendUrl")) {
			String code = q.get("code");
			if (site.getJSONObject("pages").has(code))
				return page(code, host);
			return positions.containsKey(code) ? ok().put("position", position(positions.get(code), host)) : null;
		} else if (name.equals("otherViewRecommendUrl")) {
			return otherWatch(host);
		} else if (name.equals("videosOnMapUrl")) {
			return watchMap(host);
		} else if (name.equals("listSiteUrl")) {
			return sites();
		} else if (name.equals("api_meta")) {
			return programUpdates(q.get("sids"));
		}
		return null;
	}

	/** The servers' clock: this machine's, ahead by -Dstub.clockShift ms (0; a test sets it to tell the two apart). */
	static Date now() {
		return new Date(System.currentTimeMillis() + Long.getLong("stub.clockShift", 0L));
	}

	private JSONObject login(Map<String, String> q, String host) throws JSONException {
		String userId = q.get("userId");
		if (userId == null || userId.length() == 0)
			userId = "u" + Integer.toHexString(String.valueOf(q.get("mac")).hashCode());
		JSONObject domain = new JSONObject();
		for (String key : DOMAINS)
			domain.put(key, host.substring("http://".length()));
		return ok().put("token", "t" + Integer.toHexString(userId.hashCode())).put("userId", userId)
				.put("date", format("yyyy-MM-dd HH:mm:ss", now())).put("groupCode", "stub").put("debug", "0")
				.put("domain", domain);
	}

	private JSONObject city(String code) throws JSONException {
		for (JSONObject c : objects(site.getJSONArray("cities")))
			if (c.getString("code").equals(code))
				return c;
		return null;
	}

	/** Three days: day i's icon is img(2i+1), its night icon img(2i+2) is 99 ("same as the day"). */
	private JSONObject weather(JSONObject city) throws JSONException {
		if (city == null)
			return null;
		JSONObject info = new JSONObject().put("city", city.getString("city")).put("cityid", city.getString("code"));
		JSONArray days = city.getJSONArray("days");
		for (int i = 0; i < days.length(); i++) {
			JSONObject d = days.getJSONObject(i);
			info.put("weather" + (i + 1), d.getString("weather")).put("temp" + (i + 1), d.getString("temp"))
					.put("wind" + (i + 1), d.getString("wind")).put("img" + (2 * i + 1), d.getInt("img"))
					.put("img" + (2 * i + 2), 99);
		}
		return new JSONObject().put("weatherinfo", info);
	}

	/** The air quality level of an AQI value, in the bands the app colours. */
	private JSONObject airQuality(int aqi) throws JSONException {
		String[] names = { "优", "良", "轻度污染", "中度污染", "重度污染", "严重污染" };
		int[] limits = { 50, 100, 150, 200, 300 };
		int level = 0;
		while (level < limits.length && aqi > limits[level])
			level++;
		return new JSONObject().put("aqi", aqi).put("quality", names[level]);
	}

	private JSONObject liveChannels(String host) throws JSONException {
		JSONArray groups = new JSONArray();
		int index = 1;
		for (JSONObject g : objects(content.getJSONArray("channels"))) {
			JSONArray channels = new JSONArray();
			for (JSONObject c : objects(g.getJSONArray("channels"))) {
				String code = c.getString("stationCode");
				JSONObject channel = new JSONObject().put("index", index++).put("isLookBack", 1)
						.put("sid", c.getString("sid")).put("station", c.getString("station")).put("stationCode", code)
						.put("logo", host + "/img/logo.png").put("icon1", host + "/img/logo.png").put("areaCode", "");
				live.fill(channel, c, host);
				channels.put(channel);
			}
			groups.put(new JSONObject().put("name", g.getString("name")).put("code", g.getString("code")).put("channelList", channels));
		}
		return ok().put("timeshiftflag", true).put("ChannelGroupList", groups);
	}

	private JSONObject messages(boolean kids, String host) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject m : objects(site.getJSONArray("messages"))) {
			if (m.optBoolean("kids") != kids)
				continue;
			JSONObject p = bySid.get(m.getString("sid"));
			data.put(new JSONObject().put("type", m.getInt("type")).put("sid", m.getString("sid")).put("title", p.getString("title"))
					.put("content", m.getString("content")).put("url", "").put("createTime", m.getString("createTime"))
					.put("icon", icon(p, host)));
		}
		return ok().put("data", data);
	}

	/** A page of positions (the home page, the kids or sport home), each with its tiles. */
	private JSONObject page(String code, String host) throws JSONException {
		JSONArray list = new JSONArray();
		for (String c : list(site.getJSONObject("pages").getJSONArray(code)))
			list.put(position(positions.get(c), host));
		return ok().put("positions", list);
	}

	private JSONObject position(JSONObject pos, String host) throws JSONException {
		JSONArray items = new JSONArray();
		JSONArray list = pos.getJSONArray("items");
		for (int i = 0; i < list.length(); i++) {
			// An object is a tile of another kind as it stands (a link_value "/path" is on this server).
			JSONObject link = list.optJSONObject(i);
			String sid = list.getString(i);
			if (link != null)
				items.put(new JSONObject(link.toString()).put("picType", 1).put("icon1", host + "/img/poster.png")
						.put("link_value", link.optString("link_value").replaceFirst("^/", host + "/")));
			else
				items.put(bySid.containsKey(sid) ? tile(bySid.get(sid), host) : new JSONObject().put("picType", 1).put("link_type", 17)
						.put("link_value", sid).put("title", site.getJSONObject("otherwatch").getString("title")).put("icon1", host + "/img/poster.png"));
		}
		return new JSONObject().put("code", pos.getString("code")).put("title", pos.getString("title"))
				.put("type", pos.getInt("type")).put("style", 0).put("value", pos.getString("code")).put("positionItems", items);
	}

	/** The programmes that no home position shows, in groups of four. */
	private JSONObject otherWatch(String host) throws JSONException {
		List<String> shown = new ArrayList<String>();
		for (String c : list(site.getJSONObject("pages").getJSONArray("home")))
			shown.addAll(list(positions.get(c).getJSONArray("items")));
		JSONArray groups = new JSONArray();
		JSONArray group = new JSONArray();
		for (JSONObject p : objects(content.getJSONArray("programmes"))) {
			if (shown.contains(p.getString("sid")))
				continue;
			if (group.length() == 4) {
				groups.put(group);
				group = new JSONArray();
			}
			group.put(tile(p, host).put("province", ""));
		}
		if (group.length() > 0)
			groups.put(group);
		JSONObject map = site.getJSONObject("otherwatch");
		JSONObject access = new JSONObject().put("title", map.getString("title")).put("content", map.getString("content"))
				.put("imgUrl", host + "/img/poster.png").put("flag", 1);
		return ok().put("position", groups).put("access", access);
	}

	/** The watch map: the programmes (no channels) by score, highest first. */
	private JSONObject watchMap(String host) throws JSONException {
		List<JSONObject> ranked = programmes();
		Collections.sort(ranked, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(b.optDouble("score", 0), a.optDouble("score", 0));
			}
		});
		JSONArray data = new JSONArray();
		for (JSONObject p : ranked)
			data.put(tile(p, host));
		return ok().put("data", data);
	}

	/** The category tree: each site (a content type) with its list tabs. */
	private JSONObject sites() throws JSONException {
		JSONArray children = new JSONArray();
		for (JSONObject s : objects(site.getJSONArray("sites"))) {
			JSONArray tabs = new JSONArray();
			for (JSONObject t : objects(s.getJSONArray("tabs")))
				tabs.put(new JSONObject().put("name", t.getString("name")).put("code", t.getString("code")).put("type", 1)
						.put("contentType", s.getString("contentType")));
			children.put(new JSONObject().put("name", s.getString("name")).put("code", s.getString("contentType"))
					.put("contentType", s.getString("contentType")).put("children", tabs));
		}
		return new JSONObject().put("status", 1).put("children", children);
	}

	JSONObject programme(String sid) {
		JSONObject p = sid == null ? null : bySid.containsKey(sid) ? bySid.get(sid) : kids.cartoon(sid);
		return p != null || sid == null ? p : sports.programme(sid);
	}

	List<JSONObject> programmes() throws JSONException {
		return objects(content.getJSONArray("programmes"));
	}

	synchronized JSONArray userList(String uid, String list) {
		String key = uid + "/" + list;
		if (!userLists.containsKey(key))
			userLists.put(key, new JSONArray());
		return userLists.get(key);
	}

	/** The episode counts of the series among sids ("[sid,sid]"), for the update marks of favourites. */
	private JSONObject programUpdates(String sids) throws JSONException {
		JSONArray items = new JSONArray();
		for (String sid : sids.replaceAll("[\\[\\] ]", "").split(",")) {
			JSONObject p = bySid.get(sid);
			if (p != null && p.optInt("episodeCount") > 0)
				items.put(new JSONObject().put("sid", sid).put("episode", String.valueOf(p.getInt("episodeCount")))
						.put("updateTime", format("yyyy-MM-dd 00:00:00", new Date())));
		}
		return new JSONObject().put("status", 200).put("items", items);
	}

	/** A recommend tile: a programme opens its detail (link 1), a channel its live play (link 7). */
	JSONObject tile(JSONObject p, String host) throws JSONException {
		JSONObject t = new JSONObject().put("picType", 1).put("type", 0).put("item_isHd", 1).put("item_sid", p.getString("sid"))
				.put("link_value", p.getString("sid")).put("subscriptCode", "").put("subscriptUrl", "");
		if (p.has("station")) {
			String[] now = nowPlaying(p);
			return t.put("icon1", host + "/img/logo.png").put("item_icon1", host + "/img/logo.png").put("link_type", 7)
					.put("item_contentType", "live").put("title", p.getString("station")).put("item_title", now[0])
					.put("play_time", now[1]).put("item_code", p.getString("stationCode")).put("item_duration", 0)
					.put("item_score", "").put("item_episodeCount", "").put("item_episode", "");
		}
		int count = p.getInt("episodeCount");
		return t.put("icon1", icon(p, host)).put("item_icon1", icon(p, host)).put("link_type", 1)
				.put("item_contentType", p.getString("contentType")).put("title", p.getString("title"))
				.put("item_title", p.getString("title")).put("item_duration", p.getInt("duration"))
				.put("item_score", p.getString("score")).put("item_episodeCount", count > 0 ? String.valueOf(count) : "")
				.put("item_episode", count > 0 ? String.valueOf(count) : "").put("item_information", p.getString("intro"));
	}

	/**
	 * A channel's day is its schedule in slots of two hours, shifted by one title each day; gives
	 * the title and "HH:mm" start of the slot playing now.
	 */
	static String[] nowPlaying(JSONObject channel) throws JSONException {
		Calendar c = Calendar.getInstance();
		int slot = c.get(Calendar.HOUR_OF_DAY) / 2;
		JSONArray s = channel.getJSONArray("schedule");
		String title = s.getString((slot + c.get(Calendar.DAY_OF_YEAR)) % s.length());
		return new String[] { title, String.format("%02d:00", slot * 2) };
	}

	private String icon(JSONObject p, String host) {
		return host + "/img/" + p.optString("icon", "poster.png");
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", 1);
	}

	static List<JSONObject> objects(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	static List<String> list(JSONArray a) throws JSONException {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < a.length(); i++)
			l.add(a.getString(i));
		return l;
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	private static void parseQuery(String query, Map<String, String> into) throws IOException {
		if (query == null)
			return;
		for (String pair : query.split("[&?]")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				into.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
