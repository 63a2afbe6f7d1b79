/*
 * Downloads the library archive over HTTP into a fixed zip file in downloadDir, checks it against
 * the response's Content-MD5 header and unzips it into libDir. start spawns a DownloadThread,
 * which calls downloadFile and then installLib. Every stage reports numbered events to the
 * listener, which the manager sets to its DownloadEventListener. The running flag stops a second
 * start from overlapping a run in progress.
 */
package com.belravex.cyberlib;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpLibDownloader implements Downloader {
	
	/**
	 * Shared with the manager: downloadFile writes md5 into it, and the install-success handler
	 * reads it.
	 */
	LibInfo info = null;
	private String libDir = null;
	private String downloadDir = null;
	private String zipPath = null;
	private boolean cancelled = false;
	
	boolean running = false;
    
    private DownloadListener listener = null;

	HttpLibDownloader(LibInfo info, String libDir, String downloadDir) {
		this.info = info;
		this.libDir = libDir;
		this.downloadDir = downloadDir;
		zipPath = this.downloadDir + "/" + "cyberplayer.zip";
	}
	
	private void notifyEvent(int event, int arg1, int arg2) {
		// download error, canceled or success ends a run
		if (event == 12 ||
			event == 13 ||
			event == 14) {
			running = false;
		}
		if (listener != null) {
			listener.onDownloadEvent(event, arg1, arg2);
		}
	}
	
	/**
	 * Reports install start, unzips, deletes the archive and reports success. Any exception
	 * reports an install error, which makes the manager retry, and returns false.
	 */
	final boolean installLib() {
		notifyEvent(20, 0, 0);
		try{
			com.belravex.player.log.Logger.info("CyberPlayerLibDownloader", "UnZiping "+zipPath+" to "+ libDir);
			NetFileUtil.unzip(zipPath, libDir);
			com.belravex.player.log.Logger.info("CyberPlayerLibDownloader", "UnZipFolder success");
			File zipFile = new File(zipPath);
			zipFile.delete();
			notifyEvent(22, 0, 0);
		}catch (Exception e) {
			com.belravex.player.log.Logger.error("CyberPlayerLibDownloader", "UnZipFolder fail" + e.toString());
			notifyEvent(21, 0, 0);
			return false;
		}
		return true;
	}
	
	/**
	 * Replaces any earlier archive and streams the response into it in 1024-byte reads, reporting
	 * progress. It returns true only after the MD5 check passes and download success has been
	 * reported. Every failure path reports an error first.
	 */
	boolean downloadFile(String urlStr) {
		Log.d("CyberPlayerLibDownloader", "download url is " + urlStr);
		OutputStream output = null;
		Log.d("CyberPlayerLibDownloader", "save name is" +zipPath);
		File downFile = new File(zipPath);
		if (downFile.exists()) {
			if (downFile.delete() == false) {
				Log.e("CyberPlayerLibDownloader", "can not delete previous download");
				notifyEvent(12, 0, 0);
				return false;
			}
		}
		
		InputStream input = null;
		try {
			downFile.createNewFile();
		} catch (IOException e) {
			Log.e("CyberPlayerLibDownloader", "can not create download file: " + e.toString());
			notifyEvent(12, 0, 0);
			return false;
		}
		
		try {
			URL url = new URL(urlStr);
			HttpURLConnection mHUrlConnection = (HttpURLConnection) (url.openConnection());
			mHUrlConnection.setConnectTimeout(6000);
			input = mHUrlConnection.getInputStream();
			// getHeaderField returns null when the header is absent. The value is kept on info
			// both for verification and for saving after install.
			info.md5 = mHUrlConnection.getHeaderField("Content-MD5");
			int nFileSize = mHUrlConnection.getContentLength();
			// A bad length is only logged. With -1 the ratio is negative and no progress is sent.
			// With 0 the float division gives infinity, so one event with Integer.MAX_VALUE is
			// sent.
			if(nFileSize <= 0){
				Log.e("CyberPlayerLibDownloader", "download file getContentLength 0");
			}
			output = new FileOutputStream(downFile);
			byte[] buffer = new byte[1024];
			int nDownLen = 0;
			int nLastDownLoadPos = 0;
			while (!cancelled) {
				int nReadSize = input.read(buffer);
				if (nReadSize == -1) {
					break;
				}
				nDownLen += nReadSize;
				float downloaded = nDownLen;
				float total =  nFileSize;
				float ratio = downloaded / total;
				// Whole-percent progress, sent only when it grows. For example, 5120 of 102400
				// bytes gives 0.05 and event 11 with 5; further reads below 6% send nothing.
				int nNewPos = (int) (ratio * 100);
				if (nNewPos > nLastDownLoadPos) {
					nLastDownLoadPos = nNewPos;
					notifyEvent(11, nLastDownLoadPos, 0);
				}

				output.write(buffer, 0, nReadSize);
			}

			input.close();
			output.close();
			
			if (cancelled) {
				notifyEvent(13, 0, 0);
				return false;
			}

			// A mismatch is reported as a download error, which makes the manager retry.
			if (NetFileUtil.verifyMd5(info.md5, zipPath)) {
				notifyEvent(14, 0, 0);
				return true;
			} else {
				notifyEvent(12, 0, 0);
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("CyberPlayerLibDownloader", "down load lib error 111");
			notifyEvent(12, 0, 0);
			return false;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	@Override
	public void start() {
		// Clears the cancel flag either way, but while a run is active no new thread is started.
		cancelled = false;
		if (!running) {
			Thread downloadTread = new DownloadThread(this);
			downloadTread.start();
		}
	}
	
	@Override
	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}
	
}
