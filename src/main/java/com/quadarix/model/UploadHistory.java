/*
 * Public fields for one history entry; toString prints all eight of them, in an order unlike the
 * declarations.
 */
package com.quadarix.model;

public class UploadHistory {
	public String sid;
	public int episode;
	public int second;
	public boolean playOver;
	public String episodeSid;
	public String tagCode;
	public String updateEpisode;
	public int totalSecond;

	@Override
	public String toString() {
		return "INFO_UPLOADHISTORY [episode=" + episode + ", second=" + second
				+ ", totalSecond=" + totalSecond + ", playOver=" + playOver
				+ ", sid=" + sid + ", episodeSid=" + episodeSid + ", tagCode="
				+ tagCode + ", updateEpisode=" + updateEpisode + "]";
	}
}
