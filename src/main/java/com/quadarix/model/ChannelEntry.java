/*
 * A plain holder; shiftable starts as false, and the string fields start empty.
 */
package com.quadarix.model;

/** One play source of a live channel or of a look-back program. */
public class ChannelEntry {
	public String sid = "";
	public String name = "";
	public String sourceName = "";
	public String url = "";
	public String type = "";
	public boolean shiftable = false;
}
