/*
 * Stores the context in AppContext and initialises NetUtils. Call it before code that reads
 * AppContext.context or NetUtils.isConnected.
 */
package com.belravex.api.core;

import android.content.Context;

import com.belravex.api.handlers.AppContext;
import com.belravex.api.util.NetUtils;

/**
 * Process-wide set-up of the core, run once when the application is created.
 */
public class BelravexSdk {
	public static void init(Context context) {
		AppContext.context = context;
		NetUtils.init(context);
	}
}
