/*
 * Binder interface keyed by DESCRIPTOR. MoretvDaemonStub uses that string to attach itself and to
 * look up the local implementation.
 */
package com.belravex.api.daemon;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The daemon's interface: runs one command (such as a log upload) of the given type.
 */
public interface IMoretvDaemon extends IInterface {
	String DESCRIPTOR = "com.belravex.api.daemon.IMoretvDaemon";

	void runCommand(String type, String info) throws RemoteException;
}
