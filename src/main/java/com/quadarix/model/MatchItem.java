/*
 * Holds a race's country and date, both as plain strings.
 */
package com.quadarix.model;

/** A race of the car racing calendar. */
public class MatchItem {
	public String country = "";
	public String date = "";
}
