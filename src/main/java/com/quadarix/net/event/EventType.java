/*
 * RequestQueue.send posts for KEY_EVENT_HTTPPOST and sends a plain request for the other type.
 */
package com.quadarix.net.event;

/** The kind of a RequestEvent: a GET or a form POST. */
public enum EventType {
	KEY_EVENT_SYNCHTTP, KEY_EVENT_HTTPPOST
}
