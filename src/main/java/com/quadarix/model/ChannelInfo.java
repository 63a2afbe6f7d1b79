/*
 * A plain holder of string fields that all start empty, so none is null unless it is set to null.
 */
package com.quadarix.model;

/** A play source of a program: its source code, url and names. */
public class ChannelInfo {
	public String alias = "";
	public String channelId = "";
	public String channelName = "";
	public String code = "";
	public String quality = "";
	public String source = "";
	public String title = "";
	public String type = "";
	public String url = "";
}
