/*
 * Keys of the value map inside a RequestEvent; RequestQueue reads the url, callback and param
 * keys.
 */
package com.quadarix.net.event;

/** The values a RequestEvent carries. */
public enum EventKey {
	KEY_URL_HTTP, KEY_CALLBACK, KEY_CALLBACK_HTTP, KEY_PARSER, KEY_BELONG, KEY_PARAM
}
