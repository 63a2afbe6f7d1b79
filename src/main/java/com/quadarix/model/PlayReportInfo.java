/*
 * Holds the state of the current play: ids and names as strings, flags as booleans and counters as
 * ints. Everything starts empty, false or 0, so any field not yet set is reported as its default.
 */
package com.quadarix.model;

/** What the player reports about the current play to statistics and phone remotes. */
public class PlayReportInfo {
	public String sid = "";
	public String title = "";
	public String key = "";
	public String contentSid = "";
	public String contentType = "";
	public String episodeSid = "";
	public String sourceId = "";
	public String sourceSid = "";
	public String sourceName = "";
	public String sourceType = "";
	public String remoteId = "";
	public String extra = "";
	public boolean active = false;
	public boolean remoteActive = false;
	public boolean isLive = false;
	public int definition = 0;
	public int flag = 0;
	public int volume = 0;
	public int position = 0;
	public int duration = 0;
	public int watchSeconds = 0;
	public int bufferTime = 0;
	public int pauseState = 0;
	public int picUrl = 0;
}
