/*
 * Subtitle settings stored per video under sid; every number starts at 0, and delay is a float.
 */
package com.quadarix.model;

/** The subtitle settings of one video: size, colour, position, thickness and delay. */
public class CloudSubtitle {
	public String sid = "";
	public String path = "";
	public int size = 0;
	public int color = 0;
	public int position = 0;
	public int thickness = 0;
	public float delay = 0;
}
