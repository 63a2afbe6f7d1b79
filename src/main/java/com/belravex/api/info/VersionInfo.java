/*
 * Thin accessors over DeviceInfo and the native Security object.
 */
package com.belravex.api.info;

import com.belravex.api.util.DeviceInfo;
import com.belravex.security.Security;

/**
 * Version facts shown on the run-info page and used by the core.
 */
public class VersionInfo {
	public static String getVersion() {
		return DeviceInfo.getAppVersion();
	}

	public static String getSeries() {
		return DeviceInfo.getSeries();
	}

	/** Empty without the native security library, as PlayerFactory.initSecurity leaves it. */
	public static String getMacAddress() {
		try {
			return Security.GetInstance().getMacAddress();
		} catch (LinkageError e) {
			return "";
		}
	}
}
