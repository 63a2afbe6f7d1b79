package com.quadarix.model;

/** One episode of a program. */
public class Episode {
	public String sid = "";
	public String title = "";
	public String intro = "";
	public String icon = "";
	public String index = "";
	public String contentType = "";
	public String mark = "";
}
