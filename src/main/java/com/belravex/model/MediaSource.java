/*
 * Is a plain holder of public fields. SubtitleStore fills it from the database, and it is passed
 * in Vectors between downloader and listeners.
 */
package com.belravex.model;

/**
 * One subtitle source: where it is (path, url), its type (ext), description, content hash, file
 * name, timing delay in ms and its index in the search result.
 */
public class MediaSource {
	/**
	 * Position in the Vector that SubtitleStore returns, starting at 0.
	 */
	public int index;
	public long delay;
	public String ext;
	public String desc;
	public String hash;
	public String fileName;
	public String path;
	public String url;
}
