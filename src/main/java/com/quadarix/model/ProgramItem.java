/*
 * The common program record shared by lists, posters and players. Fields are in alphabetical
 * order: strings start empty, ints at 0, booleans at false, and the four lists (actors, episodes,
 * playList, sources) start empty, never null. Unlike DetailInfo it has no clear or reset, so a
 * reused instance keeps its old values until each field is overwritten.
 */
package com.quadarix.model;

import java.util.ArrayList;

/** A program as lists, posters and players use it: ids, titles, picture and play data. */
public class ProgramItem {
	public ArrayList actors = new ArrayList();
	public String category = "";
	public String code = "";
	public String contentType = "";
	public int count = 0;
	public String createDate = "";
	public String defaultSource = "";
	public String description = "";
	public int displayType = 0;
	/**
	 * duration is an int here, while ProgramBrief keeps it as a string.
	 */
	public int duration = 0;
	public String episode = "";
	public String episodeSid = "";
	public ArrayList episodes = new ArrayList();
	public String extraInfo = "";
	public boolean hasUpdate = false;
	/**
	 * The picture field is imgUrl here, not imageUrl as in DetailInfo and NewsItem.
	 */
	public String imgUrl = "";
	public int index = 0;
	public boolean isNew = false;
	public int itemFlag = 0;
	public int kind = 0;
	public String linkData = "";
	public int linkType = 0;
	public ArrayList playList = new ArrayList();
	public String playUrl = "";
	public String programType = "";
	public String quality = "";
	public String recommendTitle = "";
	public String requestCode = "";
	public String season = "";
	public String sid = "";
	public boolean skipRecord = false;
	public String source = "";
	public String sourceId = "";
	public String sourceLogo = "";
	public String sourceName = "";
	public ArrayList sources = new ArrayList();
	public int subType = 0;
	public String subject = "";
	public String subtitle = "";
	public String tag = "";
	public String tagCode = "";
	public String title = "";
	public String type = "";
	public String updateTime = "";
	public String url = "";
	public String value = "";
	public String videoType = "";
	public String vipFlag = "";
	public String year = "";
}
