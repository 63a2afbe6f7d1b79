/*
 * failed starts false and groups starts as an empty untyped list.
 */
package com.quadarix.model;

import java.util.ArrayList;

/** The result of a search: its groups, or failed. */
public class SearchResult {
	public boolean failed = false;
	public ArrayList groups = new ArrayList();
}
