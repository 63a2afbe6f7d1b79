/*
 * Pairs a date string with the untyped list of that day's programs.
 */
package com.quadarix.model;

import java.util.ArrayList;

/** One day of a live channel's schedule. */
public class DayPrograms {
	public String date = "";
	public ArrayList programs = new ArrayList();
}
