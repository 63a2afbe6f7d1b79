/*
 * Single-method callback. PlayerCallback calls it with a command's type and a map whose one key is
 * "data".
 */
package com.belravex.api.callback;

import java.util.Map;

/**
 * The app's handler for events pushed from a phone (event type and its parameters). A non-empty
 * return value is sent back as the reply.
 */
public interface AppCallback {
	String onEvent(int eventType, Map params);
}
