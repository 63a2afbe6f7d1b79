/*
 * Makes one blocking GET, so run it off the main thread. On success DeviceInfo's flag is set
 * before the listener is told, so the listener can read the flag at once.
 */
package com.belravex.api.loader;

import android.content.Context;

import com.belravex.api.CoreListener;
import com.belravex.api.config.Config;
import com.belravex.api.util.DeviceInfo;
import com.belravex.player.log.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches this device's pairing PIN (the cached flag) from the "bus" domain, keeps it in DeviceInfo
 * and tells the listener with event 100, the id MoreTvCore.getConfigString reads it under.
 */
public class FlagLoader implements Runnable {
	public static final int EVENT_FLAG_LOADED = 100;
	private final Context context;
	private final CoreListener listener;

	public FlagLoader(Context context, CoreListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			// The user id is url-encoded, so "tv 1" is sent as "tv+1".
			URL url = new URL("http://" + Config.getDomain("bus") + "/pin?uid="
					+ URLEncoder.encode(DeviceInfo.getUserId(), "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// A 10 s connect and read limit each, so a stalled server ends in the catch below.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			// Only the first line of the reply body counts.
			String flag = reader.readLine();
			reader.close();
			conn.disconnect();
			// A blank or missing line keeps the old flag and sends no event.
			if (flag != null && flag.trim().length() > 0) {
				DeviceInfo.setCachedFlag(flag.trim());
				if (listener != null)
					listener.onEvent(EVENT_FLAG_LOADED);
			}
		} catch (Exception e) {
			// Any failure, including a timeout or an error status that makes getInputStream throw,
			// is only logged, and no event is sent.
			Logger.warn("FlagLoader", "load flag failed: " + e.getMessage());
		}
	}
}
