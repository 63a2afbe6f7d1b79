/*
 * Stores the sort index chosen for the program whose sid it holds.
 */
package com.quadarix.model;

/** The episode sort order chosen on a program's detail page. */
public class DetailPageSort {
	public String sid = "";
	public int sortIndex = 0;
}
