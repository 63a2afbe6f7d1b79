/*
 * A plain holder; items holds the child sites, so sites can nest.
 */
package com.quadarix.model;

import java.util.ArrayList;

/** A site (tab) of a list page with its child sites. */
public class ArrangeData {
	public String name = "";
	public String code = "";
	public int type = 0;
	public ArrayList items = new ArrayList();
}
