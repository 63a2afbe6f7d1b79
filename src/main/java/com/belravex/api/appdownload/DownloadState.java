/*
 * Result of AppManager.checkStatus, which never returns UNKNOWN.
 */
package com.belravex.api.appdownload;

public enum DownloadState {
	NOT_INSTALLED, TO_UPDATE, LATEST, DOWNLOADING, UNKNOWN
}
