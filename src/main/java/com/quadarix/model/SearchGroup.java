/*
 * Holds only an untyped item list, which starts empty.
 */
package com.quadarix.model;

import java.util.ArrayList;

/** One group of search results. */
public class SearchGroup {
	public ArrayList items = new ArrayList();
}
