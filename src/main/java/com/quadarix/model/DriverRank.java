/*
 * One row of the ranking: place as an int, and score, team, tire, title and country as strings.
 */
package com.quadarix.model;

/** A driver's place in the car racing driver ranking. */
public class DriverRank {
	public int rank = 0;
	public String score = "";
	public String team = "";
	public String tire = "";
	public String title = "";
	public String country = "";
}
