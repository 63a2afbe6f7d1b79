/*
 * Tracks the binding to the MoretvDaemon service. On connect it publishes the daemon's remote
 * interface in MoreTvCore.daemonService, so uploadLog can route commands through it, and on
 * disconnect it clears that interface.
 */
package com.belravex.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.belravex.api.daemon.MoretvDaemon;
import com.belravex.api.daemon.MoretvDaemonStub;

class DaemonConnection implements ServiceConnection { 
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		Log.v("Core", "MoreTV daemon process onServiceConnected.");
    	Log.v("Core", "arg0.getPackageName= "+name.getPackageName() );
    	Log.v("Core", "arg0.getClassName= "+name.getClassName() );
    	Log.v("Core", "arg0.getShortClassName= "+name.getShortClassName() );
    	// Only a binder from MoretvDaemon is accepted; any other component leaves daemonService
    	// unchanged.
    	if (binder != null && name.getClassName().equals(MoretvDaemon.class.getName())){ 
    		MoreTvCore.daemonService = MoretvDaemonStub.asInterface(binder);
    		Log.v("Core", "Get moretv daemon success.");
    	}
	} 
	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.v("Core", "MoreTV daemon process onServicedisConnected.");
    	Log.v("Core", "arg0.getPackageName= "+name.getPackageName() );
    	Log.v("Core", "arg0.getClassName= "+name.getClassName() );
    	Log.v("Core", "arg0.getShortClassName= "+name.getShortClassName() );
		// Back to null, so uploadLog runs commands locally until the daemon connects again.
		MoreTvCore.daemonService = null;
	}
	
}
