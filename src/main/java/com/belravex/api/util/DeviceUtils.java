/*
 * One line of the form "manufacturer model (Android release)", taken from Build.
 */
package com.belravex.api.util;

import android.os.Build;

/**
 * Describes the hardware for the movie player set-up.
 */
public class DeviceUtils {
	public static String getDeviceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")";
	}
}
