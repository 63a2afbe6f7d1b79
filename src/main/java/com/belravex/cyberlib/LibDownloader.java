/*
 * Downloads one zipped library over HTTP into a save directory, checks its MD5 against LibInfo,
 * and can unzip it into the install directory. Each stage is reported as a numbered event to a
 * single listener. start launches a LibDownloadThread with this object unless a download is
 * already marked running. The downloading flag is cleared by the end codes 12, 13 and 14, or by an
 * early failure in downloadFile, and cancelled is checked once per buffer read.
 */
package com.belravex.cyberlib;

import android.util.Log;

import com.belravex.player.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class LibDownloader implements Downloader {
    LibInfo libInfo = null;

    private String unzipDir = null;
    private String saveDir = null;
    /**
     * Set by downloadFile and read by unzipAndInstall, so a download must run before an install.
     */
    private String savePath = null;
    private boolean cancelled = false;
    private boolean downloading = false;
    private DownloadListener listener = null;

    LibDownloader(LibInfo inf, String unzipDir, String saveDir) {
        libInfo = inf;
        this.unzipDir = unzipDir;
        this.saveDir = saveDir;
    }

    /**
     * Clears downloading before calling the listener, so a listener reacting to an end event can
     * already call start again.
     */
    private void notifyEvent(int event, int repeat, int errorcode) {
        // error (12), cancelled (13) and success (14) end the download
        if (event == 12 ||
                event == 13 ||
                event == 14) {
            downloading = false;
        }
        if (listener != null) {
            listener.onDownloadEvent(event, repeat, errorcode);
        }
    }
    boolean downloadFile(String url) {
        Log.d("P2PLibDownloader", "download url is " + url);
        // The file is named after the last URL path segment; e.g. a URL ending in /p2p/lib.zip is
        // saved as saveDir/lib.zip.
        String fileName = NetFileUtil.getFileName(url);
        savePath = saveDir + "/" + fileName;
        Log.d("P2PLibDownloader", "save name is" + savePath);
        File downloadfile = new File(savePath);

        InputStream input = null;
        OutputStream output = null;
        // A stale file with the same name is removed first. These early failures send no event, so
        // downloading is reset here directly.
        if(downloadfile.exists()&& !downloadfile.delete()){
            Log.e("P2PLibDownloader", "can not delete previous download");
            downloading = false;
            return false;
        }
        try {
            downloadfile.createNewFile();
        } catch (IOException e) {
            Log.e("P2PLibDownloader", "can not create download file");
            e.printStackTrace();
            downloading = false;
            return false;
        }
        try {
            HttpURLConnection connection = null;
            URL url2 = new URL(url);
            connection = (HttpURLConnection) url2.openConnection();
            connection.setConnectTimeout(6000);
            input = connection.getInputStream();
            int allSize = connection.getContentLength();
            if(allSize<=0){
                Log.e("P2PLibDownloader","download file getContentLength 0");
            }
            output = new FileOutputStream(downloadfile);
            byte[] buffer = new byte[1024];
            int readin = 0;
            int hasread = 0;
            int curpos = 0;

            while (!cancelled){
                readin = input.read(buffer);
                if(readin == -1){
                    break;
                }
                hasread += readin;
                // Percent is float division truncated to int, and an event fires only when it
                // rises. E.g. with allSize 2048, a first 1024-byte read gives 50, so code 11 with
                // 50 is sent before those bytes are written.
                if ((int)(((float)hasread / allSize) * 100) > curpos ) {
                    curpos = (int)(((float)hasread / allSize) * 100);
                    // progress
                    notifyEvent(11, curpos, 0);
                }
                output.write(buffer,0,readin);
            }
            input.close();
            output.close();
            // A finished read counts as success (14) only when the file's MD5 matches libInfo.md5,
            // otherwise as error (12); a cancelled loop reports 13.
            if (cancelled == false) {
                boolean md5check = NetFileUtil.verifyMd5(libInfo.md5, savePath);
                if(!md5check) {
                    notifyEvent(12, 0, 0);
                    return false;
                } else {
                    notifyEvent(14, 0, 0);
                    return true;
                }
            } else {
                notifyEvent(13, 0, 0);
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("P2PLibDownloader", "down load lib error 111");
            // Any exception, from URL parsing to connect or read failures, ends as error 12.
            notifyEvent(12, 0, 0);
            return false;
        } finally {
            if(input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Emits 20, unzips the saved archive into unzipDir, deletes the archive and emits 22. Any
     * exception, such as an entry that resolves outside unzipDir, emits 21 instead and the method
     * returns false.
     */
    final boolean unzipAndInstall() {
        boolean res = false;
        // install start
        notifyEvent(20, 0, 0);
        try {
            Logger.info("P2PLibDownloader", "UnZiping " + savePath + " to " + unzipDir);
            NetFileUtil.unzip(savePath, unzipDir);
            Logger.info("P2PLibDownloader", "UnZipFolder success");
            new File(savePath).delete();
            // install success
            notifyEvent(22, 0, 0);
            res = true;
        } catch (Exception e) {
            Logger.error("P2PLibDownloader", "UnZipFolder fail" + e.toString());
            // install error
            notifyEvent(21, 0, 0);
        }

        return res;
    }
    @Override
    public void start() {
        // cancelled is reset even while a download is running, so a second start call only clears
        // cancellation.
        cancelled = false;
        if (!downloading) {
            downloading = true;
            new LibDownloadThread(this).start();
        }
    }

    @Override
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
