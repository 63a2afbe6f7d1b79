/*
 * Provides one process-wide manager that makes the player's two native libraries available under
 * the app's private files directory. The constructor deletes installed libraries whose saved
 * version differs from the SDK's current version, then checks whether both files are present.
 * checkUpdate starts an asynchronous chain: a CPU-type request (CpuTypeCallback), then a
 * download-URL request (DownloadUrlCallback), then an HttpLibDownloader whose events reach
 * DownloadEventListener. A failed stage calls retryDownload, which resumes at the first stage
 * still lacking data. cpuType, libInfo, ready, prefs and libDir are written and read directly by
 * those classes, so they form shared package state.
 */
package com.belravex.cyberlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.utils.VersionManager;
import com.baidu.cyberplayer.utils.VersionManager.CPU_TYPE;
import com.baidu.cyberplayer.utils.VersionManager.RequestCpuTypeAndFeatureCallback;
import com.baidu.cyberplayer.utils.VersionManager.RequestDownloadUrlForCurrentVersionCallback;
import com.belravex.player.log.Logger;

import java.io.File;
import java.util.ArrayList;

public class CyberPlayerLibManager implements LibProvider {
	/**
	 * Created lazily by getInstance and then reused for the life of the process.
	 */
	private static LibProvider instance = null;

	static String accessKey = "YOUR_ACCESS_KEY";
	static String secretKey = "YOUR_SECRET_KEY";
	private static String prefsName = "LibbCyber";
	static String versionKey = "lib_version";
	static String md5Key = "lib_md5";

	/**
	 * Every file named here must exist in libDir before the libraries count as installed.
	 * checkLibs and the download-success handler both walk this list.
	 */
	private ArrayList libNames = new ArrayList();
	String libDir = "";
	private String downloadDir = "";

	/**
	 * Set once a download URL is known. While it is non-null, retryDownload goes straight to
	 * downloading and checkUpdate starts nothing.
	 */
	LibInfo libInfo = null;

	private Downloader downloader = null;
    private DownloadListener downloadListener = new DownloadEventListener(this);
    DownloadListener externalListener = null;
    
    private final int maxRetries = 3;
    /**
     * Counts retries in the current cycle. It is reset to 0 only when retryDownload is called past
     * maxRetries, not on success.
     */
    private int retryCount = 0;

	/**
	 * While UNKNOWN, the CPU type must be requested again before a URL can be fetched.
	 */
	VersionManager.CPU_TYPE cpuType = CPU_TYPE.UNKNOWN;
	SharedPreferences prefs;
	/**
	 * True once both libraries are in libDir and the player has been pointed at them. Set by
	 * checkLibs and by the install-success event.
	 */
	boolean ready = false;

	private RequestCpuTypeAndFeatureCallback cpuCallback = new CpuTypeCallback(this);
	RequestDownloadUrlForCurrentVersionCallback urlCallback = new DownloadUrlCallback(this);

	private CyberPlayerLibManager(Context context) {
		prefs = context.getSharedPreferences(CyberPlayerLibManager.prefsName, Context.MODE_PRIVATE);
		libDir = context.getFilesDir().getAbsolutePath() + "/" + "libs";
		downloadDir = context.getFilesDir().getAbsolutePath() + "/" + "downloads";
		// Both directories must exist before a download writes to downloadDir or an unzip writes
		// to libDir. A failure here is only logged.
		ensureDirs();
		libNames.add("libcyberplayer.so");
		libNames.add("libcyberplayer-core.so");
		
		String versionInLocal = prefs.getString(
				CyberPlayerLibManager.versionKey, "");
		Log.d("CyberPlayerLibManager", "localVersion lib version"
				+ versionInLocal);
		Log.d("CyberPlayerLibManager", "CyberPlayerManager jar version"
				+ VersionManager.getInstance().getCurrentVersion());
		// Libraries left from another SDK version are deleted, so checkLibs reports them missing
		// and checkUpdate fetches the matching build.
		if (versionInLocal.equals(VersionManager.getInstance()
				.getCurrentVersion()) == false) {
			File localLib1 = new File(libDir + "/" + "libcyberplayer.so");
			File localLib2 = new File(libDir + "/" + "libcyberplayer-core.so");
			if (localLib1.exists()) {
				localLib1.delete();
			}

			if (localLib2.exists()) {
				localLib2.delete();
			}
		}
		checkLibs();
	}

	public static LibProvider getInstance(Context context) {
		if (instance == null) {
			// The second null check under the lock makes concurrent first calls build only one
			// manager. Only the first caller's Context is used.
			synchronized ("CyberPlayerLibManager") {
				if (instance == null) {
					instance = new CyberPlayerLibManager(context);
				}
			}
		}
		return instance;
	}

	void startDownload(LibInfo info) {
		// A fresh downloader is built for each attempt, and its events go through
		// DownloadEventListener back to this manager.
		downloader = new HttpLibDownloader(info, libDir, downloadDir);
		downloader.setListener(downloadListener);
		downloader.start();
	}
	
	/**
	 * Resumes the chain at the earliest stage without data: the CPU type, then the URL, then the
	 * download itself. With maxRetries 3, calls one to three each re-issue a request. The fourth
	 * call resets the count and clears libInfo without retrying, so the next checkUpdate starts
	 * over.
	 */
	final void retryDownload() {
		if (retryCount < maxRetries) {
			retryCount++;
			Logger.info("CyberPlayerLibManager", "retryDownload " + retryCount);
			if (cpuType == CPU_TYPE.UNKNOWN) {
				VersionManager.getInstance().getCurrentSystemCpuTypeAndFeature(
						10000, accessKey, secretKey, cpuCallback);
			} else if (libInfo == null) {
				VersionManager.getInstance().getDownloadUrlForCurrentVersion(
						10000, cpuType, accessKey, secretKey, urlCallback);
			} else if (libInfo != null) {
				startDownload(libInfo);
			}
		} else {
			// the last retry failed: start over on the next checkUpdate
			retryCount = 0;
			libInfo = null;
		}
	}

	/**
	 * Creates each directory with a single-level mkdir and returns false at the first one that
	 * cannot be made. The constructor ignores the result.
	 */
	private boolean ensureDirs() {
		boolean result = false;
		File downDir = new File(downloadDir);
		if (downDir.exists() == false) {
			boolean rt = downDir.mkdir();
			if (rt == false) {
				Logger.error("CyberPlayerLibManager", "can not make dir " + downDir.getAbsolutePath());
				return result;
			}
		}
		File libsDir = new File(libDir);
		if (libsDir.exists() == false) {
			boolean rt = libsDir.mkdir();
			if (rt == false) {
				Logger.error("CyberPlayerLibManager", "can not make dir " + libsDir.getAbsolutePath());
				return result;
			}
		}
		result = true;
		return result;
	}

	/**
	 * Stops at the first missing file with ready false. Only when every listed file exists does it
	 * set ready and give the player the directory and keys.
	 */
	private void checkLibs() {
		ArrayList names = getLibNames();
		for (int i = 0; i < names.size(); i++) {
			String fileName = libDir + "/" + (String) names.get(i);
			File f = new File(fileName);
			if (f.exists() == false) {
				ready = false;
				return;
			}
		}

		ready = true;
		BVideoView.setNativeLibsDirectory(libDir);
		com.baidu.cyberplayer.core.BVideoView.setAKSK(CyberPlayerLibManager.accessKey, CyberPlayerLibManager.secretKey);
	}
	
	public ArrayList getLibNames(){
		return libNames;
	}
	
	@Override
	public void setListener(DownloadListener listener){
		externalListener = listener;
	}
	
	@Override
	public boolean isInstalled(){
		return ready;
	}
	
	@Override
	public void checkUpdate(){
		if (isInstalled()) {
			Logger.info("CyberPlayerLibManager", "libs already get");
			return;
		}
		
		if (libInfo == null) {
			VersionManager.getInstance().getCurrentSystemCpuTypeAndFeature(
					10000, accessKey, secretKey, cpuCallback);
		}
	}
}
