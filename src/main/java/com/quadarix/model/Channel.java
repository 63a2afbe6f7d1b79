/*
 * A plain holder; sources is a raw list, so readers cast each element, and lookBack and
 * supportShift are flags that start as false.
 */
package com.quadarix.model;

import java.util.ArrayList;

/** A live TV channel: its keys, number, name and its play sources (ChannelEntry). */
public class Channel {
	public String key = "";
	public String code = "";
	public String name = "";
	public int number = 0;
	public String relevanceId = "";
	public String logo = "";
	public String icon = "";
	public String areaCode = "";
	public int channelType = 0;
	public boolean lookBack = false;
	public boolean supportShift = false;
	public ArrayList sources = new ArrayList();
}
