/*
 * Maps each subscribed tag name of the history page to a voice entry, and turns a spoken tag into
 * a synthetic OK key down for the page's tag listener.
 */
package com.quadarix.page;

import android.view.KeyEvent;

import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;

import java.util.Map;

/**
 * Voice entries of the history page's subscribed tags: saying a tag acts as OK on that tag.
 */
class GridProvider implements ItemProvider {
	private final HistoryPage page;

	GridProvider(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void onItemSelected(Object value) {
	}

	@Override
	public void onValueChanged(boolean selected, Object value) {
		// The value is the tag name that fillItems put into the map, hence the String cast;
		// selected is ignored.
		page.tagClickListener.onTagKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER), (String) value);
	}

	@Override
	public void fillItems(Map map) {
		// With no tag names yet, no entries are added.
		if (page.tagNames != null) {
			for (Object name : page.tagNames) {
				map.put(name, new MapEntryListener(this, name));
			}
		}
	}
}
