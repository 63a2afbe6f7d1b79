/*
 * One message record with its type code, sid, title, body, link url, creation time and icon.
 */
package com.quadarix.model;

/** A message of the message centre (new episode, app update, system, reservation, tag). */
public class FavoriteItem {
	public int type = 0;
	public String sid = "";
	public String title = "";
	public String content = "";
	public String url = "";
	public String createTime = "";
	public String icon = "";
}
