/*
 * Reuses MessageParser's parsing for the kids section as a singleton of its own; getItems simply
 * returns getMessages.
 */
package com.quadarix.parser;

import java.util.ArrayList;

/** The messages of the kids section; the same reply as the app messages. */
public class KidsMessageParser extends MessageParser {
	private static KidsMessageParser instance = null;

	public static KidsMessageParser getInstance() {
		if (instance == null) {
			instance = new KidsMessageParser();
		}
		return instance;
	}

	public ArrayList getItems() {
		return getMessages();
	}
}
