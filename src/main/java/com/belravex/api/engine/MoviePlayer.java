/*
 * Lazily created singleton. setup overwrites all four fields, and getInstance does not store its
 * context argument.
 */
package com.belravex.api.engine;

import android.content.Context;
import android.net.NetworkInfo;

/**
 * The core's movie-player description: user, network, device and core version it was set up with.
 */
public class MoviePlayer {
	private static MoviePlayer instance = null;
	/**
	 * Package-private fields, null until setup is called.
	 */
	String userName;
	NetworkInfo network;
	String device;
	String version;

	public static synchronized MoviePlayer getInstance(Context ctx) {
		if (instance == null)
			instance = new MoviePlayer();
		return instance;
	}

	public void setup(String name, NetworkInfo networkInfo, String deviceInfo, String coreVersion) {
		userName = name;
		network = networkInfo;
		device = deviceInfo;
		version = coreVersion;
	}
}
