/*
 * Binder for in-process use only. The constructor registers it under DESCRIPTOR, and asInterface
 * finds it through queryLocalInterface.
 */
package com.belravex.api.daemon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.belravex.api.engine.CommandRunner;

/**
 * The daemon's binder: commands sent to it run through CommandRunner.
 */
public class MoretvDaemonStub extends Binder implements IMoretvDaemon {
	public MoretvDaemonStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/** The daemon behind a binder from the same process, or null. */
	public static IMoretvDaemon asInterface(IBinder binder) {
		if (binder == null)
			return null;
		// A binder from this process yields the stub. A binder from another process has no local
		// interface, so this returns null because no proxy is built.
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		return local instanceof IMoretvDaemon ? (IMoretvDaemon) local : null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public void runCommand(String type, String info) {
		// Returns at once, since CommandRunner does the upload on its own thread.
		CommandRunner.runCommand(type, info);
	}
}
