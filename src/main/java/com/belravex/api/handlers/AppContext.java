/*
 * Static fields that the app writes and that handlers read on other threads.
 */
package com.belravex.api.handlers;

import android.content.Context;
import android.os.Handler;
import android.webkit.MimeTypeMap;

import com.belravex.api.callback.AppCallback;
import com.belravex.api.callback.AppStateCallback;
import com.belravex.api.callback.PlayerCallback;

/**
 * State the local server's handlers share with the app: its context and callbacks, the heartbeat,
 * the last voice data and the last page-parse result.
 */
public class AppContext {
	public static Context context = null;
	public static AppCallback eventListener = null;
	public static AppStateCallback stateListener = null;
	public static PlayerCallback playerCallback = null;
	public static Handler handler = null;
	/**
	 * Starts as "" rather than null.
	 */
	public static String voiceData = "";
	public static HeartbeatThread heartbeat = null;
	/**
	 * volatile, so a result stored by PageListener on a parse thread is seen by a reader on
	 * another thread.
	 */
	public static volatile Object result = null;

	public static void setAppCallback(AppCallback cb) {
		eventListener = cb;
	}

	public static void setAppStateCallback(AppStateCallback cb) {
		stateListener = cb;
	}

	/** The MIME type for a file name's extension, or null when unknown. */
	public static String getMimeType(String path) {
		// The extension is the text after the last dot, so "clip.MP4" gives "MP4", which is
		// lowercased to "mp4" before the lookup.
		String ext = MimeTypeMap.getFileExtensionFromUrl(path);
		// No extension means no type, and the lookup is skipped.
		if (ext == null || ext.length() == 0)
			return null;
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
	}
}
