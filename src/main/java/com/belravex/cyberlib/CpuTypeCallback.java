/*
 * Handles the asynchronous CPU-type answer that CyberPlayerLibManager requested, and moves the
 * library fetch to its next stage. A known CPU type leads to a download-URL request answered
 * through the manager's urlCallback. Otherwise the manager's retry logic decides whether to ask
 * again.
 */
package com.belravex.cyberlib;

import com.baidu.cyberplayer.utils.VersionManager;
import com.baidu.cyberplayer.utils.VersionManager.CPU_TYPE;
import com.baidu.cyberplayer.utils.VersionManager.RequestCpuTypeAndFeatureCallback;

class CpuTypeCallback implements RequestCpuTypeAndFeatureCallback {
	final CyberPlayerLibManager manager;

	CpuTypeCallback(CyberPlayerLibManager manager) {
		this.manager = manager;
	}

	@Override
	public void onComplete(CPU_TYPE cpuType, int statusCode) {
		// Status 0 keeps the reported type, and 1 or 2 clear it to UNKNOWN. Any other status
		// leaves the manager's earlier cpuType, so the branch below acts on that older value.
		if(statusCode == 0) {
			manager.cpuType = cpuType;
		}
		else if(statusCode == 2){
			manager.cpuType = CPU_TYPE.UNKNOWN;
		} else if (statusCode == 1) {
			manager.cpuType = CPU_TYPE.UNKNOWN;
		}
		
		if (manager.cpuType != CPU_TYPE.UNKNOWN) {
			VersionManager.getInstance().getDownloadUrlForCurrentVersion(10000, manager.cpuType, CyberPlayerLibManager.accessKey, CyberPlayerLibManager.secretKey, manager.urlCallback);
		} else {
			manager.retryDownload();
		}
	}
}
