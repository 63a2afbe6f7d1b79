/*
 * Holds a download's state code, progress value and storage text for display.
 */
package com.quadarix.model;

/** The state of a download as the download dialog shows it. */
public class DownloadInfo {
	public int state = 0;
	public double progress = 0;
	public String storageText = "";
}
