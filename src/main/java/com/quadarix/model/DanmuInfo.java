/*
 * Plain holder of one bullet comment's text, colour code, position and show flag.
 */
package com.quadarix.model;

/** A bullet comment to show over the video. */
public class DanmuInfo {
	public String content = "";
	public int color = 0;
	public String position = "";
	public boolean showFlag = false;
}
