/*
 * Contract for an asynchronous fetcher: the manager sets the listener before calling start, so
 * that progress and result events reach it.
 */
package com.belravex.cyberlib;

public interface Downloader {
	void start();
	void setListener(DownloadListener listener);
}
