/*
 * A flat tile holder: the counts updateNum and totalNum are strings, while type, picType,
 * layoutType, subType, isHd, duration and linkType are ints that default to 0, and linkValue goes
 * with linkType.
 */
package com.quadarix.model;

/** A tile of a recommend position: picture, text, update state and where it links. */
public class ContentItem {
	public String sid = "";
	public String title = "";
	public String description = "";
	public String imageUrl = "";
	public String contentType = "";
	public int type = 0;
	public int picType = 0;
	public int layoutType = 0;
	public int subType = 0;
	public int isHd = 0;
	public int duration = 0;
	public int linkType = 0;
	public String linkValue = "";
	public String score = "";
	public String updateNum = "";
	public String totalNum = "";
	public String iconKey = "";
	public String iconUrl = "";
	public String province = "";
	public String activityUrl = "";
	public String itemCode = "";
}
