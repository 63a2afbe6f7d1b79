/*
 * Process-wide singleton that runs app package downloads and reports their state. download records
 * a DownloadMission under its package name in missions and downloadingList, then submits it to a
 * five-thread pool. cancelDownload removes both entries, and missions call it themselves when they
 * finish or fail. checkStatus checks a package against downloads in progress and against installed
 * apps. A PackageAddedReceiver registered at construction reports installs to the listener and
 * deletes the matching downloaded file.
 */
package com.belravex.api.appdownload;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.belravex.player.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppManager {

	private Context context;
	private final int maxThreads = 5;
	/**
	 * Package names now downloading; download uses it to refuse duplicates and checkStatus to
	 * report DOWNLOADING.
	 */
	private List downloadingList;
	/**
	 * Package name to DownloadMission; package-private so PackageAddedReceiver can look missions
	 * up.
	 */
	HashMap missions;
	/**
	 * Each mission reads this when it starts running, so a listener set later is not seen by
	 * missions already running.
	 */
	DownloadListener listener;
	private static AppManager instance;
	private ExecutorService executor;
	private PackageAddedReceiver packageReceiver;

	private AppManager(Context ctx) {
		context = ctx;
		downloadingList = new ArrayList();
		missions = new HashMap();
		executor = Executors.newFixedThreadPool(5);
		this.registerPackageReceiver();
		// Runs at construction, so apk files left from earlier downloads are removed once per
		// process.
		this.deleteStaleApks();
	}

	/**
	 * The first caller's context is kept; contexts passed later are ignored.
	 */
	public static AppManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new AppManager(ctx);
		}
		return instance;
	}
	
	private void deleteStaleApks() {
		File dir = new File(context.getFilesDir() + File.separator);
        for(File f : dir.listFiles()){
            // Deletes every .apk file in the app files directory except MoreTV.apk.
            if(f.isFile() && f.getName().endsWith(".apk") && !f.getName().equals("MoreTV.apk"))
                f.delete();
        }
	}

	private void registerPackageReceiver() {
		packageReceiver = new PackageAddedReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addDataScheme("package");
		context.registerReceiver(packageReceiver, filter);
	}

	/**
	 * Returns DOWNLOADING for a queued or running download; otherwise scans installed apps, e.g.
	 * installed versionCode 5 with newVersionCode 6 gives TO_UPDATE, 5 or lower gives LATEST, and
	 * no match leaves NOT_INSTALLED.
	 */
	public DownloadState checkStatus(String packageName, int newVersionCode) {
		DownloadState state = DownloadState.NOT_INSTALLED;
		PackageManager pm;
		List applicationList = null;
		if (downloadingList.contains(packageName)) {
			state = DownloadState.DOWNLOADING;
		} else {
			pm = context.getPackageManager();
			applicationList = pm.getInstalledApplications(0);
			for (Object obj : applicationList) {
				ApplicationInfo info = (ApplicationInfo) obj;
				if (info.packageName.equals(packageName)) {
					PackageInfo packInfo = null;
					try {
						packInfo = pm.getPackageInfo(info.packageName, 0);
						Log.i("AppManager",
								"found,  versionCode:" + packInfo.versionCode
										+ packInfo.activities);
						if (newVersionCode > packInfo.versionCode) {
							state = DownloadState.TO_UPDATE;
							break;
						} else {
							state = DownloadState.LATEST;
							break;
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		}
		return state;
	}

	DownloadListener getListener() {
		return listener;
	}

	public void download(AppTask apptask) {
		// A second request for a package already downloading only logs a warning.
		if(downloadingList.contains(apptask.getPackageName())) {
			Logger.warn("AppManager", "APK is already in downloading list");
		}
		else {
			DownloadMission mission = new DownloadMission(context, apptask);
			missions.put(apptask.getPackageName(), mission);
			downloadingList.add(apptask.getPackageName());
			// The mission is recorded before it is submitted, so cancelDownload and getProgress
			// can find it at once.
			executor.submit(mission);			
		}
	}

	public void setListener(DownloadListener apkListener) {
		listener = apkListener;
	}

	/**
	 * Returns false when the package has no launch intent, such as when it is not installed.
	 */
	public boolean launchApp(String packagename) {
		PackageManager pManager = context.getPackageManager();
		Intent intent = pManager.getLaunchIntentForPackage(packagename);
		if(intent != null) {
			context.startActivity(intent);
			return true;
		}
		else {
			Logger.debug("AppManager", "App " + packagename + " not found!");
			return false;
		}
	}

	public void cancelDownload(String packagename) {
		// Sets the mission's cancel flag, which its download loop checks after each chunk, and
		// forgets the mission at once.
		DownloadMission mission = (DownloadMission)missions.get(packagename);
		if(mission != null) {
			mission.cancel();
			downloadingList.remove(packagename);
			missions.remove(packagename);
		}
		else {
			Logger.warn("AppManager", packagename + " is not in the mission list!");
		}
	}

	/**
	 * Progress is a percentage from 0 to 100; an unknown package gives 0.
	 */
	public double getProgress(String packagename) {
		DownloadMission mission = (DownloadMission) missions.get(packagename);
		if(mission != null) {
			return mission.getProgress();
		}
		else {
			Logger.warn("AppManager", packagename + " is not in the mission list!");
			return 0;
		}
	}

}
