/*
 * Names a channel group by name and code, with its untyped channel list.
 */
package com.quadarix.model;

import java.util.ArrayList;

/** A group of live channels. */
public class LiveChannelGroup {
	public String name = "";
	public String code = "";
	public ArrayList channels = new ArrayList();
}
