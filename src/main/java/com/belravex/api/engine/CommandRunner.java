/*
 * Builds a log url on the "log" domain and sends the request from a new thread on every call.
 */
package com.belravex.api.engine;

import com.belravex.api.config.Config;
import com.belravex.player.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Runs core commands. A command is a log record of some type, uploaded to the "log" domain on its
 * own thread.
 */
public class CommandRunner {
	public static void runCommand(final String type, final String info) {
		final String url;
		try {
			// Both values are url-encoded, so type "crash" with info "a b" gives
			// ...?type=crash&log=a+b.
			url = "http://" + Config.getDomain("log") + "/log?type=" + URLEncoder.encode(type, "UTF-8")
					+ "&log=" + URLEncoder.encode(info, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by Java, so this return only satisfies the checked
			// exception.
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// A 10 s limit on each, so a stalled server ties up only this thread.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// getResponseCode sends the request and waits for the reply. The status is
					// only logged and the body is never read.
					Logger.debug("CommandRunner", "log " + type + " -> " + conn.getResponseCode());
					conn.disconnect();
				} catch (Exception e) {
					Logger.warn("CommandRunner", "log upload failed: " + e.getMessage());
				}
			}
		}).start();
	}
}
