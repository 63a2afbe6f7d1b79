/*
 * Downloads the file at the downloader's libInfo url on this thread, and unzips and installs it
 * only when the download reports success.
 */
package com.belravex.cyberlib;

class LibDownloadThread extends Thread {
    final LibDownloader downloader;

    LibDownloadThread(LibDownloader dw) {
        downloader = dw;
    }

    @Override
    public void run() {
        if (downloader.downloadFile(downloader.libInfo.url)) {
            downloader.unzipAndInstall();
        }
    }
}
