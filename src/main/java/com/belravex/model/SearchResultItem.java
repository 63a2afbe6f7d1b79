/*
 * ShooterApiQuery builds one of these per element of the reply array. urls holds SubtitleUrl
 * objects in the reply's order.
 */
package com.belravex.model;

import java.util.ArrayList;

/**
 * One found subtitle: description, delay in ms, the searched file's name, and its download links.
 */
class SearchResultItem {
	/**
	 * Fields start as empty values rather than null, and ShooterApiQuery overwrites them.
	 */
	String desc = "";
	long delay = 0;
	String fileName = "";
	final ArrayList urls = new ArrayList();

	public String getDesc() {
		return desc;
	}

	public long getDelay() {
		return delay;
	}

	public String getFileName() {
		return fileName;
	}

	/** The type of the first link, "" without links. */
	public String getExtension() {
		return urls.isEmpty() ? "" : ((SubtitleUrl) urls.get(0)).ext;
	}

	public ArrayList getUrls() {
		return urls;
	}
}
