/*
 * Returns the same stub to every bind, so all clients share one MoretvDaemonStub whose commands go
 * to CommandRunner.
 */
package com.belravex.api.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound service that runs commands for the core (MoreTvCore.uploadLog) apart from the pages.
 */
public class MoretvDaemon extends Service {
	private final MoretvDaemonStub binder = new MoretvDaemonStub();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
