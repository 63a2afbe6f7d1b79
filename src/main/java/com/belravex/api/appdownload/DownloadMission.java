/*
 * Downloads one app package into app-private storage, checks it against the task's MD5 and opens
 * the system installer. run reuses a file that already verifies; otherwise it downloads and
 * verifies again. On success or failure the mission removes itself from AppManager and reports
 * through the listener it took from AppManager when run began. The download loop writes progress
 * while other threads read it through getProgress and set cancelled through cancel, which the loop
 * polls.
 */
package com.belravex.api.appdownload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belravex.player.log.Logger;
import com.belravex.checksum.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadMission implements Runnable {
	
	private AppTask item;
	private Context context;
	DownloadListener listener;
	/**
	 * Percentage from 0 to 100, raised only in whole steps.
	 */
	private double progress = 0;
	private boolean cancelled = false;
	
	public DownloadMission(Context context, AppTask item) {
		this.context = context;
		this.item = item;		
	}
	
	private void download() {
		String path = item.getUrl();

		if(path == null) {
			Logger.error("DownloadMission", "apk download url is invaild.");
			return;
		}
		Logger.debug("DownloadMission", "apk url:" + path);
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			
			int size = item.getSize();
			// The task's size is used when positive; otherwise the server's content length.
			size = size > 0 ? size : conn.getContentLength();
			int count = 0;
			byte[] buffer = new byte[4096];
			int len = 0;
			int percent = 0;
			
			InputStream is = conn.getInputStream();
			FileOutputStream os = context.openFileOutput(item.getFileName(), Context.MODE_WORLD_READABLE);
			while(true)
			{
				len = is.read(buffer);
				// stream ended before the expected size was reached
				if(len == -1) {
					break;
				}
				os.write(buffer, 0, len);
				os.flush();
				count += len;
				
				// The long cast keeps count * 100 from overflowing int; e.g. 2048 of 8192 bytes
				// gives 25.
				percent = (int) ((long) count * 100 / size);
				
				Logger.debug("DownloadMission", "count: " + count + " / " + size);
				Logger.debug("DownloadMission", "percent: " + percent);
					
				// Reports only when the percent has risen by at least one whole point, e.g. 25
				// after 24, but not 25 again.
				if(percent >= progress + 1) {						
					progress = percent;
					if(listener != null) {
						Logger.debug("DownloadMission", "--->onProgressChanged: " + item.getPackageName() + "  >>  " + progress);
						listener.onProgressChanged(item.getPackageName(), progress);
					}
				}
				// Reaching the expected size ends the download: the mission removes itself and
				// reports the end, and run then verifies the file.
				if(count == size) {
					progress = 100;
					AppManager.getInstance(context).cancelDownload(item.getPackageName());
					if(listener != null) {
						Logger.debug("DownloadMission", "--->onDownloadEnd: " + item.getPackageName());
						listener.onDownloadEnd(item.getPackageName());
					}							
					Logger.debug("DownloadMission", item.getPackageName() + " download over");
					return;													
				}
				Thread.sleep(1);
				// Checked once per chunk, so a cancel takes effect after the current write.
				if(cancelled) {
					break;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	private void install() {
		Logger.debug("DownloadMission", "start install " + item.getFileName());
		File path = new File(context.getFilesDir() + File.separator + item.getFileName());		
		Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    // Hands the file to the package installer through a file URI; NEW_TASK is required when
	    // starting an activity from a non-activity context.
	    intent.setDataAndType(Uri.parse("file://" + path.toString()), "application/vnd.android.package-archive");
	    context.startActivity(intent);
	}
	
	/**
	 * True only when the file exists and its MD5 matches the task's, ignoring case; a mismatch
	 * also deletes the file.
	 */
	private boolean verifyFile() {
		File path = new File(context.getFilesDir() + File.separator + item.getFileName());
		if(!path.exists()) {
			Logger.error("DownloadMission", "checkFile & File is not exist");
			return false;
		}
		String md5 = null;		
		try {
			md5 = Md5Utils.digestFile(path);
		} catch (IOException e) {
			Logger.error("DownloadMission", "checkFile & File get MD5 error");
			e.printStackTrace();
			return false;
		}
		if(!md5.equalsIgnoreCase(item.getMd5())) {
			path.delete();
			Logger.error("DownloadMission", "checkFile & file md5 check result false");
			return false;
		}
		else {
			return true;
		}
	}
	
	public double getProgress() {
		return progress;
	}
	
	public void cancel() {
		cancelled = true;
	}
		
	/**
	 * Called by PackageAddedReceiver once the package is installed.
	 */
	void deleteFile() {
		File path = new File(context.getFilesDir() + File.separator + item.getFileName());
		path.delete();		
	}

	@Override
	public void run() {
		listener = AppManager.getInstance(context).getListener();
		// The file name is package-version.apk, e.g. com.example.app at version 3 gives
		// com.example.app-3.apk.
		item.setFileName(item.getPackageName() + "-" + item.getVersion() + ".apk");
		// A matching file from an earlier download skips the network and installs directly.
		if(verifyFile()) {
			progress = 100;
			AppManager.getInstance(context).cancelDownload(item.getPackageName());			
			if(listener != null) {
				listener.onDownloadEnd(item.getPackageName());
			}
			install();
		}
		else {
			// A cancel, early stream end or exception in download all lead to this verification,
			// and a file that fails it is reported through onDownloadFailed.
			download();
			if(verifyFile()) {
				install();
			}
			else {
				AppManager.getInstance(context).cancelDownload(item.getPackageName());
				if(listener != null) {
					listener.onDownloadFailed(item.getPackageName());
				}				
			}
		}		
	}
}
