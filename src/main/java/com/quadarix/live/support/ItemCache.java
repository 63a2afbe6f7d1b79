/*
 * Maps each list position to its view and keeps a first-in, first-out pool of views that left the
 * map. A caller can take a view from obtain before building a new one. remove and recycle feed the
 * pool, and clear empties both the map and the pool.
 */
package com.quadarix.live.support;

import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Views of an exhibition list keyed by item position, with a pool of idle views to reuse.
 */
public class ItemCache {
	private final HashMap<Integer, View> views = new HashMap<Integer, View>();
	private final LinkedList<View> idle = new LinkedList<View>();

	public boolean contains(int position) {
		return views.containsKey(position);
	}

	public View get(int position) {
		return views.get(position);
	}

	public void put(int position, View view) {
		// Replaces any view already stored at the position, and the replaced view does not go to
		// the pool.
		views.put(position, view);
	}

	/** Takes the view of a position out of the map and keeps it for reuse. */
	public void remove(int position) {
		View view = views.remove(position);
		// A position with no view adds nothing to the pool.
		if (view != null) {
			idle.add(view);
		}
	}

	/** Keeps a view for reuse. */
	public void recycle(View view) {
		idle.add(view);
	}

	/** An idle view to reuse, or null when there is none. */
	public View obtain() {
		// poll hands out the oldest idle view first.
		return idle.poll();
	}

	/** Iterator of the (position, view) entries; its remove() drops an entry. */
	public Iterator<Map.Entry<Integer, View>> entryIterator() {
		// Removing through this iterator drops the entry without pooling its view, so call recycle
		// if that view should be reused.
		return views.entrySet().iterator();
	}

	public void clear() {
		views.clear();
		idle.clear();
	}
}
