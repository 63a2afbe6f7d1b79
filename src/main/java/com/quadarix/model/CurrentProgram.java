/*
 * Holds the title and time strings of a channel's current and next program.
 */
package com.quadarix.model;

/** What a live channel plays now and next. */
public class CurrentProgram {
	public String title = "";
	public String startTime = "";
	public String endTime = "";
	public String nextTitle = "";
	public String nextStartTime = "";
	public String nextEndTime = "";
}
