/*
 * Pairs a page id with its PlayParams, which stays null unless set.
 */
package com.quadarix.model;

/** A page id and the arguments to open it with. */
public class PageTarget {
	public int pageId = 0;
	public PlayParams params = null;
}
