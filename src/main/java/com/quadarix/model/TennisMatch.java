/*
 * Plain holder of a tournament's title, area, area type and date strings.
 */
package com.quadarix.model;

/** A tennis tournament of the season calendar. */
public class TennisMatch {
	public String title = "";
	public String area = "";
	public String areaType = "";
	public String date = "";
}
