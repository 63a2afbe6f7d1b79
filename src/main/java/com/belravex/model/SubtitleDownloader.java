/*
 * Fetches every MediaSource in the Vector one after another on a single new thread, saving each
 * url's body to that source's own path. It then calls the listener once with the searched path and
 * only the sources that saved without an exception. A failed source is logged and skipped, and it
 * does not stop the others.
 */
package com.belravex.model;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/**
 * Downloads subtitle sources to their paths on a background thread and reports the ones that
 * arrived for the file being searched.
 */
class SubtitleDownloader {
	final SubtitleManager manager;
	private final SubtitleResultListener listener;

	SubtitleDownloader(SubtitleManager manager, SubtitleResultListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	void download(final Vector sources, final String dir, final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Vector downloaded = new Vector();
				for (int i = 0; i < sources.size(); i++) {
					MediaSource source = (MediaSource) sources.get(i);
					if (fetch(source.url, source.path)) {
						downloaded.add(source);
					}
				}
				// Called even when every fetch failed, in which case the Vector is empty.
				listener.onDownloadResult(path, downloaded);
			}
		}).start();
	}

	private boolean fetch(String url, String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The 6000 ms limit bounds only connecting, not reading the body.
			conn.setConnectTimeout(6000);
			InputStream in = conn.getInputStream();
			// Any existing file at the path is overwritten.
			FileOutputStream out = new FileOutputStream(path);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			Log.w("SubtitleManager", "download failed: " + url);
			return false;
		}
	}
}
