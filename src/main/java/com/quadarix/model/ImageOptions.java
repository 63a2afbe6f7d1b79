/*
 * Holds one team row of a group standings table. Every figure but ranking is kept as a string,
 * empty until filled.
 */
package com.quadarix.model;

/** A team's line in a group table: its ranking, games, goals and score. */
public class ImageOptions {
	public int ranking = 0;
	public String screenings = "";
	public String win = "";
	public String flat = "";
	public String loss = "";
	public String goal = "";
	public String fumble = "";
	public String netball = "";
	public String score = "";
	public String teamCode = "";
	public String team = "";
}
