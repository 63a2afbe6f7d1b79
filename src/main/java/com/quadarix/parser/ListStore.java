/*
 * Keeps the watch history twice: items holds the display order, and itemsBySid allows lookups by
 * programme sid. setItems and saveRecord keep the two in step. run fills both from a reply, reset
 * fills them from the device store, clear empties them, and mode 4 only marks items that have
 * newer episodes. addItem writes only to the device store, so the in-memory history changes only
 * through saveRecord, setItems or mode 4.
 */
package com.quadarix.parser;

import com.quadarix.helper.AppPrefs;
import com.quadarix.model.BaseParser;
import com.quadarix.model.CollectItem;
import com.quadarix.model.PlayRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The watch history. Mode 0 reads the history list and mode 3 the home history (the same reply),
 * mode 4 the episode updates of its programs; modes 1 (upload) and 2 (delete) only report the
 * status. reset reloads the history that the device stored.
 */
public class ListStore extends BaseParser {
	private ArrayList items = new ArrayList();
	/**
	 * Keyed by sid; when a reply has duplicate sids, the later item wins the map while both stay
	 * in items.
	 */
	private Map itemsBySid = new HashMap();

	public ArrayList getItems() {
		return items;
	}

	public CollectItem getItem(String sid) {
		return (CollectItem) itemsBySid.get(sid);
	}

	public boolean isExist(String sid) {
		return itemsBySid.containsKey(sid);
	}

	/** The episode last watched of sid, or "" when it is not in the history. */
	public String getValue(String sid) {
		CollectItem item = getItem(sid);
		return item == null ? "" : item.viewEpisode;
	}

	/** The history items of one content type. */
	public ArrayList getRecords(String type) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			// Matches contentType exactly and keeps history order; a type with no items gives an
			// empty list, not null.
			if (((CollectItem) items.get(i)).contentType.equals(type)) {
				list.add(items.get(i));
			}
		}
		return list;
	}

	public ArrayList getPlayRecords() {
		// Copies each history item into a new PlayRecord, mapping second to playPosition and
		// viewEpisode and episodeSid to the current episode; the records do not follow later
		// changes to the items.
		ArrayList list = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			CollectItem item = (CollectItem) items.get(i);
			PlayRecord record = new PlayRecord();
			record.sid = item.sid;
			record.title = item.title;
			record.playPosition = item.second;
			record.totalTime = item.totalTime;
			record.currentEpisode = item.viewEpisode;
			record.currentEpisodeSid = item.episodeSid;
			list.add(record);
		}
		return list;
	}

	/** True when a program of the history has an episode not yet watched. */
	public boolean isNeedUpdate() {
		for (int i = 0; i < items.size(); i++) {
			if (((CollectItem) items.get(i)).hasUpdate) {
				return true;
			}
		}
		return false;
	}

	/** Applies a change to the history the device stores: type 0 saves item, 1 deletes it, 2 deletes all. */
	public void addItem(int type, CollectItem item) {
		// items and itemsBySid are left as they are here, and any other type value does nothing.
		if (type == 0) {
			AppPrefs.getInstance().saveHistoryRecord(item);
		} else if (type == 1) {
			AppPrefs.getInstance().removeLocalVod(item.sid);
		} else if (type == 2) {
			AppPrefs.getInstance().clearFavorites();
		}
	}

	/** Adds the item first, or removes it. */
	public void saveRecord(boolean add, CollectItem item) {
		// Removing by sid first moves a programme already in the history to the front instead of
		// listing it twice; with add false it is only dropped. For example, history [A, B] with
		// saveRecord(true, B2) for B's sid gives [B2, A].
		CollectItem old = (CollectItem) itemsBySid.remove(item.sid);
		if (old != null) {
			items.remove(old);
		}
		if (add) {
			items.add(0, item);
			itemsBySid.put(item.sid, item);
		}
	}

	/** Marks the new episode of sid as seen (the program was opened from list programKey). */
	public void updateItem(String programKey, String sid) {
		CollectItem item = getItem(sid);
		if (item != null) {
			item.hasUpdate = false;
		}
	}

	private void setLatestEpisode(String episode, String sid) {
		CollectItem item = getItem(sid);
		if (item != null) {
			item.episode = episode;
			// Compares episode texts: a latest "12" against a viewed "11" marks an update, and
			// equal texts clear it.
			item.hasUpdate = !episode.equals(item.viewEpisode);
		}
	}

	private void setItems(ArrayList list) {
		items = list;
		itemsBySid.clear();
		for (int i = 0; i < list.size(); i++) {
			CollectItem item = (CollectItem) list.get(i);
			itemsBySid.put(item.sid, item);
		}
	}

	/** Reloads the history that the device stored. */
	public void reset() {
		ArrayList list = AppPrefs.getInstance().getLocalChannelGroup(false).records;
		// The list is copied, so saveRecord does not change the list AppPrefs returned, though the
		// items inside are shared; a null record list becomes empty.
		setItems(list == null ? new ArrayList() : new ArrayList(list));
	}

	public void clear() {
		setItems(new ArrayList());
	}

	@Override
	public void run() {
		try {
			JSONObject jo = new JSONObject(responseData);
			if (jo.optInt("status") < 0) {
				notifyResult(1);
				return;
			}
			// Modes 1 and 2 get only the status check and leave the history unchanged.
			if (mode == 0 || mode == 3) {
				JSONArray array = jo.getJSONArray("data");
				ArrayList list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					JSONObject one = array.getJSONObject(i);
					CollectItem item = new CollectItem();
					item.sid = one.optString("sid");
					item.title = one.optString("title");
					item.contentType = one.optString("contentType");
					item.imgUrl = one.optString("icon1");
					item.second = one.optInt("second");
					item.totalTime = one.optInt("totalSecond");
					item.episodeCount = one.optString("episodeCount");
					item.viewEpisode = one.optString("episode");
					item.episodeSid = one.optString("episodeSid");
					item.dateTime = one.optString("dateTime");
					item.score = one.optString("score");
					item.playOver = one.optBoolean("playOver");
					JSONObject meta = one.optJSONObject("metadata");
					// episode and isHd come from the nested metadata object, and without it they
					// are empty and 0; viewEpisode is read from the top level.
					item.episode = meta == null ? "" : meta.optString("episode");
					item.isHd = meta == null ? 0 : meta.optInt("isHd");
					item.subscriptCode = one.optString("subscriptCode");
					item.subscriptUrl = one.optString("subscriptUrl");
					list.add(item);
				}
				// Replaces the history only after every entry has parsed, so a failure midway
				// keeps the old one.
				setItems(list);
			} else if (mode == 4) {
				JSONArray array = jo.getJSONArray("items");
				for (int i = 0; i < array.length(); i++) {
					JSONObject one = array.getJSONObject(i);
					// setLatestEpisode ignores sids that are not in the history; if a later entry
					// throws, the items marked before it stay marked.
					setLatestEpisode(one.optString("episode"), one.optString("sid"));
				}
			}
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
		}
	}
}
