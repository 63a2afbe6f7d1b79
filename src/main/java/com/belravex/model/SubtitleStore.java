/*
 * Keeps one fileTb row per subtitle, keyed by bcsPath. setSubtitles adds rows, and getSubtitles
 * rebuilds MediaSource objects from them.
 */
package com.belravex.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

/**
 * Remembers downloaded subtitles per cloud file in subtitles.db (fileTb).
 */
class SubtitleStore {
	final SubtitleManager manager;
	private final SubtitleDbHelper db;

	SubtitleStore(SubtitleManager manager, SubtitleDbHelper db) {
		this.manager = manager;
		this.db = db;
	}

	/** Records the sources as the subtitles of the file at path. */
	void setSubtitles(String path, Vector downloaded) {
		SQLiteDatabase database = db.getWritableDatabase();
		// Every call inserts new rows, so recording the same path twice stores duplicates, and
		// getSubtitles returns both sets.
		for (int i = 0; i < downloaded.size(); i++) {
			MediaSource source = (MediaSource) downloaded.get(i);
			ContentValues values = new ContentValues();
			values.put("bcsPath", path);
			values.put("bcsFileHash", source.hash);
			// The fileName column holds the local path, and getSubtitles reads it back into
			// source.path.
			values.put("fileName", source.path);
			values.put("delay", source.delay);
			database.insert("fileTb", null, values);
		}
	}

	Vector getSubtitles(String path) {
		Vector result = new Vector();
		Cursor cursor = db.getReadableDatabase().query("fileTb", new String[] { "bcsFileHash", "fileName", "delay" },
				"bcsPath = ?", new String[] { String.valueOf(path) }, null, null, "_id");
		while (cursor.moveToNext()) {
			MediaSource source = new MediaSource();
			source.index = result.size();
			source.hash = cursor.getString(0);
			source.path = cursor.getString(1);
			source.delay = cursor.getLong(2);
			int dot = source.path.lastIndexOf('.');
			// The text after the last dot, so "/s/a.srt" gives "srt" and a path without a dot
			// gives "".
			source.ext = dot < 0 ? "" : source.path.substring(dot + 1);
			// The last path segment, so "/s/a.srt" gives "a.srt".
			source.fileName = source.path.substring(source.path.lastIndexOf('/') + 1);
			result.add(source);
		}
		cursor.close();
		return result;
	}
}
