/*
 * A plain tile holder: isHd, type and linkType are ints that default to 0, and times, scores and
 * episode counts are kept as unparsed strings that start empty.
 */
package com.quadarix.model;

/** An item of a live recommend position: a channel or program tile and where it links. */
public class ChannelItem {
	public int isHd = 0;
	public int type = 0;
	public String imageUrl = "";
	public String iconUrl = "";
	public int linkType = 0;
	public String sid = "";
	public String playTime = "";
	public String itemTitle = "";
	public String title = "";
	public String validTime = "";
	public String invalidTime = "";
	public String code = "";
	public String contentType = "";
	public String score = "";
	public String episode = "";
	public String episodeCount = "";
}
