/*
 * Reads the whole reply as one integer, ignoring surrounding whitespace; any other text sets speed
 * back to -1 and reports 1.
 */
package com.quadarix.parser;

import com.quadarix.model.BaseParser;

/** The reply of a host probe: the speed figure the monitor page returns, -1 when none. */
public class HostTestParser extends BaseParser {
	private static HostTestParser instance = null;
	private int speed = -1;

	public static HostTestParser getInstance() {
		if (instance == null) {
			instance = new HostTestParser();
		}
		return instance;
	}

	public int getSpeed() {
		return speed;
	}

	@Override
	public void run() {
		try {
			// For example, a reply of " 350" followed by a newline gives a speed of 350.
			speed = Integer.parseInt(responseData.trim());
			notifyResult(2);
		} catch (NumberFormatException e) {
			speed = -1;
			notifyResult(1);
		}
	}
}
