/*
 * Static strings whose setters store null as "".
 */
package com.belravex.api.util;

/**
 * What the core knows about this device and its user: the user id, app version and series from the
 * start-up ConfigEntry, the pairing PIN (cached flag) and the phone's login info.
 */
public class DeviceInfo {
	/**
	 * Public and writable directly, which bypasses setName's null check.
	 */
	public static String tvUid = "";
	private static String appVersion = "";
	private static String series = "";
	private static String cachedFlag = "";
	private static String loginInfo = "";
	private static boolean loggedIn = false;

	public static void setName(String name) {
		tvUid = name == null ? "" : name;
	}

	public static void setType(String type) {
		appVersion = type == null ? "" : type;
	}

	public static void setSeries(String value) {
		series = value == null ? "" : value;
	}

	public static String getSeries() {
		return series;
	}

	public static String getUserId() {
		return tvUid;
	}

	public static String getAppVersion() {
		return appVersion;
	}

	public static String getCachedFlag() {
		return cachedFlag;
	}

	public static void setCachedFlag(String flag) {
		cachedFlag = flag == null ? "" : flag;
	}

	/**
	 * Returns the same value as getCachedFlag.
	 */
	public static String getPinCode() {
		return cachedFlag;
	}

	public static void setLoggedIn(boolean value) {
		loggedIn = value;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	/** Keeps the login info a phone sent (url-encoded account JSON). */
	public static void saveLoginInfo(String info) {
		loginInfo = info == null ? "" : info;
	}

	/** The saved phone login info, "" while no phone is linked. */
	public static String getPhoneInfo() {
		// Depends on the logged-in flag: after setLoggedIn(false) this returns "" even though the
		// saved info is kept.
		return loggedIn ? loginInfo : "";
	}

	public static String getCoreInfo() {
		// With uid "u1", version "2.0", no series and pin "1234" this gives
		// "uid=u1;version=2.0;series=;pin=1234".
		return "uid=" + tvUid + ";version=" + appVersion + ";series=" + series + ";pin=" + cachedFlag;
	}
}
