/*
 * Keeps page replies in the private SharedPreferences file sportStore, with one _data and one
 * _status entry per key. Named lists live only in an in-memory map that is never written to disk.
 * The singleton binds to the context of the first getInstance call.
 */
package com.quadarix.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.helper.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Local page data: replies kept under a key with a state (so a page can open from them), and the
 * stored favourites (key "collectData") that pages read by content type while offline.
 */
public class SportStore {
	private static SportStore instance = null;
	private SharedPreferences prefs;
	private Map lists = new HashMap();

	private SportStore(Context context) {
		prefs = context.getSharedPreferences("sportStore", Context.MODE_PRIVATE);
	}

	public static synchronized SportStore getInstance(Context context) {
		if (instance == null) {
			instance = new SportStore(context);
		}
		return instance;
	}

	public void addSport(String key, String data, int status) {
		// Writes both entries in one synchronous commit, so a later read sees both.
		prefs.edit().putString(key + "_data", data).putInt(key + "_status", status).commit();
	}

	public boolean hasSportItem(String key) {
		// Tests only the status entry; addSport and deleteSportItem always touch both entries
		// together.
		return prefs.contains(key + "_status");
	}

	public int getSportStatus(String key) {
		// Returns -1 when the key was never stored or has been deleted.
		return prefs.getInt(key + "_status", -1);
	}

	public String getLocalData(String key) {
		return prefs.getString(key + "_data", "");
	}

	public void deleteSportItem(String key) {
		prefs.edit().remove(key + "_data").remove(key + "_status").commit();
	}

	public void removeSportPath(String key) {
		deleteSportItem(key);
	}

	public synchronized void saveSportList(String key, ArrayList list) {
		// Stores a copy, so later changes to the caller's list do not reach the stored one.
		lists.put(key, new ArrayList(list));
	}

	/** Adds (first) or removes the item of that sid in the list under key. */
	public synchronized void saveSportCollect(String key, boolean add, CollectItem item) {
		ArrayList list = (ArrayList) lists.get(key);
		if (list == null) {
			list = new ArrayList();
			lists.put(key, list);
		}
		// Walks backwards so a removal does not skip the next element; every entry with this sid
		// is removed.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (((CollectItem) list.get(i)).sid.equals(item.sid)) {
				list.remove(i);
			}
		}
		if (add) {
			// Index 0 puts the newest favourite first.
			list.add(0, item);
		}
	}

	/** The stored favourites of one content type. */
	public synchronized ArrayList getSportList(String type) {
		ArrayList result = new ArrayList();
		ArrayList all = (ArrayList) lists.get("collectData");
		if (all != null) {
			for (int i = 0; i < all.size(); i++) {
				CollectItem item = (CollectItem) all.get(i);
				if (item.contentType.equals(type)) {
					result.add(item);
				}
			}
		}
		return result;
	}

	/** The stored favourites of one content type as programs, or null when none are stored. */
	public synchronized ArrayList getKidsList(String type) {
		// Returns null when collectData was never saved, but an empty list when it holds nothing
		// of this type.
		if (lists.get("collectData") == null) {
			return null;
		}
		ArrayList result = new ArrayList();
		ArrayList items = getSportList(type);
		for (int i = 0; i < items.size(); i++) {
			result.add(ToastManager.toProgramItem((CollectItem) items.get(i)));
		}
		return result;
	}

	public String getSportName() {
		return prefs.getString("sportName", "");
	}

	public synchronized ArrayList getSportItems() {
		ArrayList list = (ArrayList) lists.get("sportItems");
		// Returns the stored list itself, not a copy; when none is stored, it returns a new empty
		// list each time.
		return list == null ? new ArrayList() : list;
	}
}
