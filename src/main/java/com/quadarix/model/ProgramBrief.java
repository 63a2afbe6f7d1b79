/*
 * One schedule entry. Most values, including duration, status and the times, are kept as strings;
 * only isHD and index are ints. sources is an untyped list that starts empty.
 */
package com.quadarix.model;

import java.util.ArrayList;

/** A program of a live channel's schedule, with its look-back sources. */
public class ProgramBrief {
	public String sid = "";
	public String title = "";
	public String contentType = "";
	public String channelCode = "";
	public String score = "";
	public String icon = "";
	public String duration = "";
	public String status = "";
	public String startTime = "";
	public String lookBackTime = "";
	public String tags = "";
	public int isHD = 0;
	public int index = 0;
	public ArrayList sources = new ArrayList();
}
