/*
 * Plain holder of a still's url, title and description, all empty by default.
 */
package com.quadarix.model;

/** A still picture of a program. */
public class Still {
	public String url = "";
	public String title = "";
	public String description = "";
}
