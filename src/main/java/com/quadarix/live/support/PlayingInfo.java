/*
 * A plain holder with no logic: the first three time fields cover the program on air, the next
 * fields cover the following one, and timeText is free text.
 */
package com.quadarix.live.support;

/**
 * The program on air in a live view and the one after it (times in milliseconds), with the
 * text shown for it.
 */
public class PlayingInfo {
	public String title;
	public long startTime;
	public long endTime;
	public String nextTitle;
	public long nextStartTime;
	public long nextEndTime;
	public String timeText;
}
