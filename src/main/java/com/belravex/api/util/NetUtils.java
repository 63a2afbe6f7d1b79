/*
 * init keeps an application context so isConnected works later without a caller's context.
 * getLocalIp needs no context and walks the network interfaces itself.
 */
package com.belravex.api.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Network state for the core: the active network and this device's LAN address.
 */
public class NetUtils {
	private static Context context = null;

	public static void init(Context ctx) {
		// Prefers the application context, so a short-lived context passed in is not held for the
		// life of the process.
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static NetworkInfo getNetworkInfo(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// null when the service is missing or no network is active.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** False before init or without a connected network. */
	public static boolean isConnected() {
		if (context == null)
			return false;
		NetworkInfo info = getNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/** The first non-loopback IPv4 address, or "127.0.0.1" when there is none. */
	public static String getLocalIp() {
		try {
			// Interfaces and their addresses are checked in the order the system lists them, so on
			// a device with several networks the first match wins.
			Enumeration ifaces = NetworkInterface.getNetworkInterfaces();
			while (ifaces != null && ifaces.hasMoreElements()) {
				Enumeration addrs = ((NetworkInterface) ifaces.nextElement()).getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = (InetAddress) addrs.nextElement();
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address)
						return addr.getHostAddress();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also returned when enumeration throws.
		return "127.0.0.1";
	}
}
