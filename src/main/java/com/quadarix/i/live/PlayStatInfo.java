/*
 * Plain data holder with public, unchecked fields and no logic; position and duration are stored
 * as strings, not numbers.
 */
package com.quadarix.i.live;

/**
 * Play state handed to the phone remote: what plays, its kind and its position and length.
 */
public class PlayStatInfo {
	public String sid;
	public String title;
	public int sourceId;
	public String category;
	public int type;
	public String position;
	public String duration;
}
