/*
 * Paging counters plus subTime and tagImg; all default to 0 or empty.
 */
package com.quadarix.model;

/** Paging of a list: current page, page count and item count. */
public class PageInfo {
	public int currentPage = 0;
	public int pageCount = 0;
	public int subTime = 0;
	public String tagImg = "";
	public int totalCount = 0;
}
