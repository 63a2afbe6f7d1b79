/*
 * Process singleton. The first getInstance call fixes the context and settings; later calls return
 * that instance and ignore their arguments until release clears it.
 */
package com.belravex.api.installer;

import android.content.Context;

import com.belravex.api.config.ConfigEntry;

/**
 * One installer per process, holding the start-up settings it was created with until release.
 */
public class InstallerCenter {
	private static InstallerCenter instance = null;
	final Context context;
	final ConfigEntry settings;

	private InstallerCenter(Context ctx, ConfigEntry entry) {
		context = ctx;
		settings = entry;
	}

	public static synchronized InstallerCenter getInstance(Context ctx, ConfigEntry entry) {
		if (instance == null)
			instance = new InstallerCenter(ctx, entry);
		return instance;
	}

	public static synchronized void release() {
		// The next getInstance then builds a new instance from its own arguments.
		instance = null;
	}
}
