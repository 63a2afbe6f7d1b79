/*
 * One tab of a list page with its link target and layout. type, linkType and requestParam are
 * ints; the rest are strings.
 */
package com.quadarix.model;

/** A site (tab) of a list page: its name, code, kind and layout. */
public class ProgramSite {
	public String name = "";
	public String code = "";
	public int type = 0;
	public String layoutType = "";
	public String bgImage = "";
	public String contentType = "";
	public String subTitle = "";
	public int linkType = 0;
	public String linkValue = "";
	public int requestParam = 0;
}
