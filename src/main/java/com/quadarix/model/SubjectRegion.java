/*
 * Plain holder of one layout region: position, size, item size, type codes, page size, link and
 * colours. Numbers start at zero and strings start empty.
 */
package com.quadarix.model;

/** A region of a subject page's layout: where it sits, what it holds and its text colours. */
public class SubjectRegion {
	public int x = 0;
	public int y = 0;
	public int width = 0;
	public int height = 0;
	public int itemWidth = 0;
	public int itemHeight = 0;
	public int type = 0;
	public int objectType = 0;
	public int pageSize = 0;
	public String linkUrl = "";
	public String titleColor = "";
	public String descriptionColor = "";
}
