/*
 * Holds a request's fixed type and reload flag plus any number of values keyed by EventKey.
 */
package com.quadarix.net.event;

import java.util.HashMap;
import java.util.Map;

/** A request waiting in a RequestQueue: its kind and its values (url, parser, callbacks ...). */
public class RequestEvent {
	public final EventType type;
	public final boolean reload;
	private Map values = new HashMap();

	public RequestEvent(EventType type, boolean reload) {
		this.type = type;
		this.reload = reload;
	}

	/**
	 * A second put for a key replaces the first; get gives null for a key never put.
	 */
	public void put(EventKey key, Object value) {
		values.put(key, value);
	}

	public Object get(EventKey key) {
		return values.get(key);
	}
}
