/*
 * Pairs a displayed name with its value string.
 */
package com.quadarix.model;

/** A year or week of the MV top rank menu. */
public class RankTime {
	public String name = "";
	public String value = "";
}
