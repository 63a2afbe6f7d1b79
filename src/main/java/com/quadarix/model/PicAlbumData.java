/*
 * Holds an album's sid, title, image url and link value strings.
 */
package com.quadarix.model;

/** A picture album of the sport pages. */
public class PicAlbumData {
	public String sid = "";
	public String title = "";
	public String imageUrl = "";
	public String linkValue = "";
}
