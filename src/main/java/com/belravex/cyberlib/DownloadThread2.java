package com.belravex.cyberlib;

class DownloadThread2 extends Thread {
    final LibDownloader downloader;

    DownloadThread2(LibDownloader dw) {
        downloader = dw;
    }

    @Override
    public void run() {
        if (downloader.downloadFile(downloader.libInfo.url)) {
            downloader.unzipAndInstall();
        }
    }
}
