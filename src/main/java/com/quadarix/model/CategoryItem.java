/*
 * A plain holder of one page; items is a raw list that stays empty until it is filled.
 */
package com.quadarix.model;

import java.util.ArrayList;
import java.util.List;

/** A page of a program list: its items and page number. */
public class CategoryItem {
	public int currentPage = 0;
	public List items = new ArrayList();
	public int totalCount = 0;
	public int type = 0;
}
