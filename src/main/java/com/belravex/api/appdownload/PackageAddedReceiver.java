/*
 * Listens for package-added broadcasts for AppManager. It tells AppManager's listener which
 * package was installed and deletes that package's downloaded file while a mission for it is still
 * recorded.
 */
package com.belravex.api.appdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageAddedReceiver extends BroadcastReceiver {

	final AppManager manager;
	PackageAddedReceiver(AppManager apkmanager) {
		manager = apkmanager;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// The data string has the form package:name, so the part after the colon is the
			// package name.
			String[] packagestring = intent.getDataString().split(":");
			String packagename = packagestring[1];
			if(manager.listener != null)
				manager.listener.onInstalled(packagename);
			if(manager.missions != null && manager.missions.containsKey(packagename) && manager.missions.get(packagename) != null)
				((DownloadMission)manager.missions.get(packagename)).deleteFile();
		}
	}

}
