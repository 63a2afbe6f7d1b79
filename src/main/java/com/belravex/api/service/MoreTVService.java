/*
 * Ties the local web server's life to the service: it starts in onCreate and stops before the
 * service is torn down. onBind returns null, so the service can only be started, not bound.
 */
package com.belravex.api.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belravex.server.HttpServer;

/**
 * Background service that runs the local web server while it lives.
 */
public class MoreTVService extends Service {
	@Override
	public void onCreate() {
		super.onCreate();
		HttpServer.startServer();
	}

	@Override
	public void onDestroy() {
		HttpServer.stopServer();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
