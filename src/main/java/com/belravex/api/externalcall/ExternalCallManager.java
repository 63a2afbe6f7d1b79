/*
 * Static list of callbacks. register ignores null and any callback already present according to
 * equals.
 */
package com.belravex.api.externalcall;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the registered ExternalCallbacks, each once.
 */
public class ExternalCallManager {
	private static final List callbacks = new ArrayList();

	public static synchronized void register(ExternalCallback cb) {
		if (cb != null && !callbacks.contains(cb))
			callbacks.add(cb);
	}
}
