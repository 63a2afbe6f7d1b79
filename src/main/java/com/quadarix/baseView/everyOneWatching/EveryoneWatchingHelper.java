/*
 * An empty static hook: calling init() does nothing, so it may be called at any time.
 */
package com.quadarix.baseView.everyOneWatching;

/**
 * Application-start hook of the "everyone is watching" wall. The wall's data comes with the watch
 * map request when its page opens, so nothing is prepared ahead.
 */
public class EveryoneWatchingHelper {
	public static void init() {
	}
}
