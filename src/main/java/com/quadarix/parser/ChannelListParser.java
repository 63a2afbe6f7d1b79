/*
 * A singleton whose run is GenericParser's, so a channel list reply reports only 2 or 1 from its
 * status.
 */
package com.quadarix.parser;

/** A channel list reply: only its status is read. */
public class ChannelListParser extends GenericParser {
	private static ChannelListParser instance = null;

	public static ChannelListParser getInstance() {
		if (instance == null) {
			instance = new ChannelListParser();
		}
		return instance;
	}
}
