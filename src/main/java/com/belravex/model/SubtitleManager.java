/*
 * The constructor creates the subtitles folder under the app's files directory and builds the
 * store and the downloader. searchSubtitles returns stored sources at once, or starts remote
 * hashing through FileHashUtil and SubtitleHashListener and returns null. Finished downloads
 * arrive in onDownloadResult, which passes them on if a list listener is set.
 */
package com.belravex.model;

import android.content.Context;

import java.io.File;
import java.util.Vector;

/**
 * Finds subtitles for a cloud (Baidu PCS) video: sources already found for the path come from the
 * store at once; otherwise the file is hashed remotely, the hash is searched, and the subtitles are
 * downloaded to subtitleDir and reported to the listener.
 */
public class SubtitleManager implements SubtitleResultListener {
	/**
	 * Static, so all instances share it, and the most recently constructed manager decides its
	 * value.
	 */
	public static String subtitleDir = null;
	SubtitleListListener listListener;
	SubtitleResultListener resultListener = this;
	ShooterApiQuery shooterQuery = null;
	final Vector sources = new Vector();
	final SubtitleStore subtitleList;
	final SubtitleDownloader downloader;
	String currentPath = null;

	public SubtitleManager(Context context, SubtitleListListener listener) {
		subtitleDir = context.getFilesDir().getAbsolutePath() + "/subtitles";
		new File(subtitleDir).mkdirs();
		listListener = listener;
		subtitleList = new SubtitleStore(this, new SubtitleDbHelper(context));
		downloader = new SubtitleDownloader(this, new SubtitleDownloadListener(this));
	}

	/** The stored sources for path, or null while a search for it runs in the background. */
	public Vector searchSubtitles(String token, String path, long size) {
		// Set before the lookup, so it names the newest request even when stored sources are
		// returned.
		currentPath = path;
		Vector stored = subtitleList.getSubtitles(path);
		if (!stored.isEmpty()) {
			return stored;
		}
		// The lookup is empty here, so hashing starts in the background and the result is reported
		// later through the listeners.
		new FileHashUtil(new SubtitleHashListener(this)).startHashing(token, path, size);
		return null;
	}

	public void setListener(SubtitleListListener listener) {
		listListener = listener;
	}

	@Override
	public void onDownloadResult(String filePath, Vector downloaded) {
		if (listListener != null) {
			listListener.onSubtitlesLoaded(filePath, downloaded);
		}
	}
}
