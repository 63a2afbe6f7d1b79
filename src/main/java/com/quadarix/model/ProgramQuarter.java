/*
 * One season entry: link, score, area and tag fields as strings, linkType as an int, and typed
 * string lists of directors and actors that start empty.
 */
package com.quadarix.model;

import java.util.ArrayList;

/** A season of a program, with its people and description. */
public class ProgramQuarter {
	public String sid = "";
	public String title = "";
	public String subtitle = "";
	public String imageUrl = "";
	public String tagIconCode = "";
	public String tagUrl = "";
	public int linkType = 0;
	public String score = "";
	public String area = "";
	public String quarter = "";
	public ArrayList<String> directors = new ArrayList<String>();
	public ArrayList<String> actors = new ArrayList<String>();
}
