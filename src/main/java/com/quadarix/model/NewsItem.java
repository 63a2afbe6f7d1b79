/*
 * Flat holder for one subject-page item with ids, texts, picture, link and badge fields. Strings
 * default to empty and the numeric codes (duration, linkType, itemType, programType) to 0, so an
 * unset field never reads as null.
 */
package com.quadarix.model;

/** An item of a subject page (a program, a news clip or a link). */
public class NewsItem {
	public String sid = "";
	public String code = "";
	public String value = "";
	public String title = "";
	public String subtitle = "";
	public String description = "";
	public String imageUrl = "";
	public String contentType = "";
	public int duration = 0;
	public String source = "";
	public String time = "";
	public int linkType = 0;
	public String linkValue = "";
	public String score = "";
	public int itemType = 0;
	public int programType = 0;
	public String subscriptCode = "";
	public String subscriptUrl = "";
	public String columnId = "";
}
