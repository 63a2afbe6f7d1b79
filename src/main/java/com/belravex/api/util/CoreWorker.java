/*
 * loop() does not return while the looper runs, so call it on a dedicated thread. handler stays
 * null until that thread has started it.
 */
package com.belravex.api.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The message loop of the core thread; work posted to its handler runs off the main thread.
 */
public class CoreWorker {
	public static Handler handler = null;

	public static void loop() {
		Looper.prepare();
		handler = new Handler();
		Looper.loop();
	}
}
