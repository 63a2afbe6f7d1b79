/*
 * Plain holder of a ranking entry; rank starts at zero and the strings empty.
 */
package com.quadarix.model;

/** A player's place in a tennis ranking. */
public class TennisRank {
	public int rank = 0;
	public String score = "";
	public String title = "";
	public String country = "";
}
