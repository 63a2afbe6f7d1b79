package com.quadarix.model;

/** A team's place in the car racing team ranking. */
public class CarRank {
	public int rank = 0;
	public String score = "";
	public String team = "";
	public String engine = "";
}
