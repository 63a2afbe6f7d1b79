/*
 * Handles the download-URL answer. On status 0 it stores the URL and the SDK version in a new
 * LibInfo on the manager and starts the download. Otherwise it clears libInfo and retries; because
 * cpuType is already known, the retry asks for the URL again.
 */
package com.belravex.cyberlib;

import com.baidu.cyberplayer.utils.VersionManager;
import com.baidu.cyberplayer.utils.VersionManager.RequestDownloadUrlForCurrentVersionCallback;
import com.belravex.player.log.Logger;

class DownloadUrlCallback implements RequestDownloadUrlForCurrentVersionCallback {
	final CyberPlayerLibManager manager;

	DownloadUrlCallback(CyberPlayerLibManager manager) {
		this.manager = manager;
	}

	@Override
	public void onComplete(String downloadUrl, int statusCode) {
		if(statusCode == 0){
			manager.libInfo = new LibInfo();
			manager.libInfo.url = downloadUrl;
			// The MD5 is left unset here; HttpLibDownloader fills it in from the response header.
			manager.libInfo.versionInfo = VersionManager.getInstance().getCurrentVersion();
			manager.startDownload(manager.libInfo);
		}else{
			Logger.error("CyberPlayerLibManager", "RequestDownloadUrlForCurrentVersionCallback fail");
			manager.libInfo = null;
			manager.retryDownload();
		}
	}
}
