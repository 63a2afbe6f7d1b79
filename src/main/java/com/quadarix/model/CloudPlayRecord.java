/*
 * A plain resume record: playPosition and totalTime give the resume point, srtPath and srtIndex
 * the chosen subtitle, and localPath the local copy, with every field defaulting to empty or 0.
 */
package com.quadarix.model;

/** The resume state of a cloud (network disk) video, and the local copy and subtitle it uses. */
public class CloudPlayRecord {
	public String sid = "";
	public String title = "";
	public int playPosition = 0;
	public int totalTime = 0;
	public int collectState = 0;
	public String definition = "";
	public int playType = 0;
	public int videoScale = 0;
	public String srtPath = "";
	public int srtIndex = 0;
	public int episodeNumber = 0;
	public String videoKey = "";
	public String pendingMessage = "";
	public int playerType = 0;
	public int scaleMode = 0;
	public String localPath = "";
	public String subtitleUrl = "";
}
