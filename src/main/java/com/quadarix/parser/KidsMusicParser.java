/*
 * Parses the collected kids songs into ProgramItems plus a parallel list of their sids, and
 * checkAndLoad lets callers skip the request once one reply has parsed. This class has no
 * singleton, so the loaded flag belongs to each instance.
 */
package com.quadarix.parser;

import com.quadarix.helper.StateListener;
import com.quadarix.model.BaseParser;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The collected kids songs: the programs and their sids, loaded once per session. */
public class KidsMusicParser extends BaseParser {
	private ArrayList items = new ArrayList();
	private ArrayList records = new ArrayList();
	/**
	 * Set only by a successful run and never cleared here, so once it is true, every checkAndLoad
	 * answers from memory.
	 */
	private boolean loaded = false;

	public ArrayList getItems() {
		return items;
	}

	/** The sids of the collected songs. */
	public ArrayList getRecords() {
		return records;
	}

	/**
	 * True when the list still has to be fetched; otherwise the listener hears 2 at once and
	 * false is returned.
	 */
	public boolean checkAndLoad(StateListener listener) {
		if (!loaded) {
			return true;
		}
		if (listener != null) {
			listener.onStateChanged(2);
		}
		return false;
	}

	@Override
	public void run() {
		try {
			JSONObject jo = new JSONObject(responseData);
			if (jo.optInt("status") < 0) {
				notifyResult(1);
				return;
			}
			JSONArray array = jo.getJSONArray("data");
			ArrayList list = new ArrayList();
			ArrayList sids = new ArrayList();
			// Both lists keep the same order: records.get(i) is the sid of items.get(i).
			for (int i = 0; i < array.length(); i++) {
				JSONObject one = array.getJSONObject(i);
				ProgramItem item = new ProgramItem();
				item.sid = one.optString("sid");
				item.title = one.optString("title");
				item.imgUrl = one.optString("icon1");
				item.contentType = one.optString("contentType");
				item.duration = one.optInt("totalSecond");
				item.updateTime = one.optString("updateTime");
				list.add(item);
				sids.add(item.sid);
			}
			// Both lists are swapped in together after the loop, so a failed parse keeps the
			// previous pair and loaded stays as it was.
			items = list;
			records = sids;
			loaded = true;
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
		}
	}
}
