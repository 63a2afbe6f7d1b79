/*
 * Lazily creates one shared instance on the first getInstance call; the parsing itself is
 * inherited from GenericParser.
 */
package com.quadarix.parser;

/** A small data reply: only its status is read. */
public class SimpleDataParser extends GenericParser {
	private static SimpleDataParser instance = null;

	public static SimpleDataParser getInstance() {
		if (instance == null) {
			instance = new SimpleDataParser();
		}
		return instance;
	}
}
