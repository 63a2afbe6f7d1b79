/*
 * Holds one download's fixed facts plus a file name that is set later. setFileName keeps only the
 * last path element, so "a/b/app.apk" is stored as "app.apk".
 */
package com.belravex.api.appdownload;

/**
 * One app to download: package, version code, APK url, its MD5 and size in bytes.
 */
public class AppTask {
	private final String packageName;
	private final String version;
	private final String url;
	private final String md5;
	/**
	 * An int, so sizes in bytes go up to Integer.MAX_VALUE.
	 */
	private final int size;
	/**
	 * The only mutable field, null until setFileName is called.
	 */
	private String fileName;

	public AppTask(String packageName, String version, String url, String md5, int size) {
		this.packageName = packageName;
		this.version = version;
		this.url = url;
		this.md5 = md5;
		this.size = size;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public String getMd5() {
		return md5;
	}

	public int getSize() {
		return size;
	}

	public String getFileName() {
		return fileName;
	}

	/** A task keyed by its URL (the app's own update) keeps only the URL's last part as its file name. */
	public void setFileName(String fileName) {
		this.fileName = new java.io.File(fileName).getName();
	}
}
