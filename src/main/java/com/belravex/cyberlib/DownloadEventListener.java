/*
 * Turns download and install events from HttpLibDownloader into state changes on
 * CyberPlayerLibManager, then forwards every event unchanged to any external listener. A download
 * error or an install error triggers retryDownload. A finished download clears the old libraries.
 * A finished install saves the version and MD5, sets ready and hands the library directory to the
 * player.
 */
package com.belravex.cyberlib;

import com.baidu.cyberplayer.core.BVideoView;
import com.belravex.player.log.Logger;

import java.io.File;
import java.util.ArrayList;

class DownloadEventListener implements DownloadListener {
	final CyberPlayerLibManager manager;

	DownloadEventListener(CyberPlayerLibManager manager) {
		this.manager = manager;
	}

	/**
	 * The codes follow their log labels: 10 start, 12 error, 13 canceled, 14 success, and 20, 21
	 * and 22 for install start, error and success. Progress events (11) are not handled here but
	 * are still forwarded.
	 */
	@Override
	public void onDownloadEvent(int event, int arg1, int arg2) {
		switch (event) {
		case 10:
			Logger.info("CyberPlayerLibManager", "onDownloadEvent LIB_DOWNLOAD_START");
			break;

		case 12:
			Logger.info("CyberPlayerLibManager", "onDownloadEvent LIB_DOWNLOAD_ERROR");
			manager.retryDownload();
			break;

		case 13:
			Logger.info("CyberPlayerLibManager", "onDownloadEvent LIB_DOWNLOAD_CANCELED");
			break;

		// Runs before DownloadThread unzips the new archive, so stale library files are gone
		// before the fresh ones are written into the same directory.
		case 14:
			Logger.info("CyberPlayerLibManager", "onDownloadEvent LIB_DOWNLOAD_SUCCESS");
			ArrayList names = manager.getLibNames();
			for (int i = 0; i < names.size(); i++) {
				String fileName = manager.libDir + "/" + (String) names.get(i);
				File f = new File(fileName);
				if (f.exists()) {
					Logger.info("CyberPlayerLibManager", "delete "+f.toString());
					f.delete();
				}
			}
			break;

		case 20:
			Logger.info("CyberPlayerLibManager", "onDownloadEvent LIB_INSTALL_START");
			break;

		case 21:
			Logger.info("CyberPlayerLibManager", "onDownloadEvent LIB_INSTALL_ERROR");
			manager.retryDownload();
			break;

		// Saving the version lets a later manager constructor keep these files instead of deleting
		// them. commit writes synchronously.
		case 22:
			Logger.info("CyberPlayerLibManager", "onDownloadEvent LIB_INSTALL_SUCCESS");
			manager.prefs.edit()
					.putString(CyberPlayerLibManager.versionKey, manager.libInfo.versionInfo)
					.putString(CyberPlayerLibManager.md5Key, manager.libInfo.md5).commit();
			manager.ready = true;

			BVideoView.setNativeLibsDirectory(manager.libDir);
			com.baidu.cyberplayer.core.BVideoView.setAKSK(CyberPlayerLibManager.accessKey, CyberPlayerLibManager.secretKey);
			break;

		default:
			break;
		}
		// The external listener is called after the manager's own handling, so on install success
		// it already sees ready set.
		if (manager.externalListener != null) {
			manager.externalListener.onDownloadEvent(event, arg1, arg2);
		}
	}
}
