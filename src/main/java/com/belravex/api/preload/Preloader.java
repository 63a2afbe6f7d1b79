/*
 * Holds one listener. Setting it reports 0 at once; warmUp reports 100 and drops it, so a second
 * warmUp reports nothing.
 */
package com.belravex.api.preload;

import android.content.Context;

import com.belravex.api.ProgressListener;

/**
 * Reports the core's loading progress to the app: 0 when the listener is set, 100 when the core
 * has finished (warmUp, on the way out).
 */
public class Preloader {
	private static ProgressListener listener = null;

	/**
	 * Passing null clears any earlier listener without a report.
	 */
	public static void setProgressListener(ProgressListener progressListener, Context ctx) {
		listener = progressListener;
		if (listener != null)
			listener.onProgress(0);
	}

	public static void warmUp(Context ctx) {
		if (listener != null)
			listener.onProgress(100);
		listener = null;
	}
}
