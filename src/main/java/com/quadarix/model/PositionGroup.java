/*
 * One row of tiles with its code, title, type, style and picture. Its tiles are a typed list of
 * ContentItem that starts empty.
 */
package com.quadarix.model;

import java.util.ArrayList;

/** A recommend position (a row of tiles) of the home or a section home. */
public class PositionGroup {
	public String code = "";
	public String title = "";
	public int type = 0;
	public int style = 0;
	public String value = "";
	public String imageUrl = "";
	public ArrayList<ContentItem> items = new ArrayList<ContentItem>();
}
