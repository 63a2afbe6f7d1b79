/*
 * Runs one download on a background thread and unzips the archive only if the download succeeded.
 * The downloader's running flag stays set for the whole run, so start() does not launch a second
 * thread meanwhile.
 */
package com.belravex.cyberlib;

class DownloadThread extends Thread {
	final HttpLibDownloader downloader;

	DownloadThread(HttpLibDownloader downloader) {
		super();
		this.downloader = downloader;
	}

	@Override
	public void run() {
		downloader.running = true;
		if (downloader.downloadFile(downloader.info.url)) {
			downloader.installLib();
		}
		downloader.running = false;
	}
}
