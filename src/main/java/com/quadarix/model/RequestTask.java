/*
 * A Runnable configured by setters before it is posted; run does the optional restore and then
 * reports. Types other than 1, 4 and 10 do no work but still report 2. With a null callback,
 * nobody hears the report.
 */
package com.quadarix.model;

import android.content.Context;

import com.quadarix.helper.StateListener;
import com.quadarix.parser.CollectParser;

import java.util.ArrayList;

/**
 * A local load that RequestManager runs on the main thread: types 1, 4 and 10 reload the stored
 * favourites into the collect cache. The callback then hears 2.
 */
public class RequestTask implements Runnable {
	private StateListener callback = null;
	private int type = 0;
	private Context context = null;
	private ArrayList items = new ArrayList();

	public void setCallback(StateListener callback) {
		this.callback = callback;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ArrayList getItems() {
		return items;
	}

	public ArrayList getItemsByCode(String codes) {
		return items;
	}

	public ArrayList getItemsByKey(String codes) {
		return items;
	}

	public RecordItem getItem(String sid) {
		return null;
	}

	public void clear() {
		// Empties items in place, so a list already returned by getItems empties too.
		items.clear();
	}

	@Override
	public void run() {
		if (type == 1 || type == 4 || type == 10) {
			CollectParser.getInstance().restore();
		}
		if (callback != null) {
			callback.onStateChanged(2);
		}
	}
}
