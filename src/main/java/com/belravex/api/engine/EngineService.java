/*
 * Stops MoreTVService, whose onDestroy stops the local web server. release does the same as stop.
 */
package com.belravex.api.engine;

import android.content.Context;
import android.content.Intent;

import com.belravex.api.service.MoreTVService;

/**
 * Stops the services the core started.
 */
public class EngineService {
	public static void stop(Context ctx) {
		ctx.stopService(new Intent(ctx, MoreTVService.class));
	}

	public static void release(Context ctx) {
		stop(ctx);
	}
}
