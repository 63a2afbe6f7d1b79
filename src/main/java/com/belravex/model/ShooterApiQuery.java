/*
 * Each call to search starts a new thread. query posts the hash and path as a form body and reads
 * the whole JSON array reply. It turns every element into a SearchResultItem with its links, and
 * hands the listener the list, or null if anything failed.
 */
package com.belravex.model;

import android.util.Log;

import com.belravex.api.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches subtitles by file hash at the subtitle service on the "media" domain. The reply is a
 * JSON array of {Desc, Delay, Files:[{Ext, Link}]}.
 */
class ShooterApiQuery {
	private final SearchResultListener listener;

	ShooterApiQuery(SearchResultListener listener) {
		this.listener = listener;
	}

	void search(final String hash, final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onSearchResult(hash, query(hash, path));
			}
		}).start();
	}

	private ArrayList query(String hash, String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL("http://" + Config.getDomain("media") + "/api/subapi.php").openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			// Each value is URL-encoded, so an & or = inside the path cannot split it into extra
			// form fields.
			out.write(("filehash=" + URLEncoder.encode(hash, "UTF-8") + "&pathinfo=" + URLEncoder.encode(path, "UTF-8")
					+ "&format=json").getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			JSONArray array = new JSONArray(body.toString("UTF-8"));
			ArrayList results = new ArrayList();
			// fileName is the path's last segment without its final extension, and it is the same
			// for every item. For example, "/v/show.ep1.mkv" gives "show.ep1", while ".hidden"
			// (dot at 0) is kept whole.
			String name = path.substring(path.lastIndexOf('/') + 1);
			int dot = name.lastIndexOf('.');
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				SearchResultItem item = new SearchResultItem();
				item.desc = obj.optString("Desc");
				item.delay = obj.optLong("Delay");
				item.fileName = dot > 0 ? name.substring(0, dot) : name;
				JSONArray files = obj.optJSONArray("Files");
				// An element without Files still yields an item, with no links, and its
				// getExtension returns "".
				for (int j = 0; files != null && j < files.length(); j++) {
					SubtitleUrl url = new SubtitleUrl();
					url.ext = files.getJSONObject(j).optString("Ext");
					url.url = files.getJSONObject(j).optString("Link");
					item.urls.add(url);
				}
				results.add(item);
			}
			return results;
		} catch (Exception e) {
			Log.w("SubtitleManager", "subtitle search failed: " + e.getMessage());
			return null;
		}
	}
}
