/*
 * Receives download progress, end, failure and install events, keyed by package name.
 */
package com.belravex.api.appdownload;

public interface DownloadListener {
	public void onInstalled(String name);
	public void onProgressChanged(String name, double progress);
	public void onDownloadFailed(String name);
	public void onDownloadEnd(String name);
}
