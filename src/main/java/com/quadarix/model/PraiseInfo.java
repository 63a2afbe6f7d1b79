/*
 * Raw counts and their percent shares, all ints starting at 0.
 */
package com.quadarix.model;

/** Praise and tread counts of a program, and their shares in percent. */
public class PraiseInfo {
	public int praiseTimes = 0;
	public int treadTimes = 0;
	public int praisePercent = 0;
	public int treadPercent = 0;
}
