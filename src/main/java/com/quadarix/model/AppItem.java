/*
 * A plain holder whose linkType and linkValue describe the link target.
 */
package com.quadarix.model;

/** A link to an app in the recommended app list. */
public class AppItem {
	public String linkValue = "";
	public String title = "";
	public String imageUrl = "";
	public int linkType = 0;
}
