/*
 * Broadcast receiver that resets the stored startup state to 0 on every broadcast it gets. If the
 * network is connected and the startup-manager preference is set, it launches the app's main
 * activity and records startup state 1. With no network it sets retryCount to 0 and posts
 * BootTimerTask on a new DelayTimer after 5000 ms.
 */
package com.quadarix.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;

public class BootBroadcastReceiver extends BroadcastReceiver {
	private Context context = null;
	DelayTimer timer=null;
	int retryCount=0;
	private DelayedTask timerListener = new BootTimerTask(this);
	final void startLaunchApp(){
		if(AppPrefs.getInstance().isStartupManager()){			
			// Runs only when the startup-manager preference is on, and startup state 1 is written
			// before the activity is started.
			Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage("com.eagleapp.screen");
			AppPrefs.getInstance().setStartupState(1);
			StatLogger.logDebug("BootBroadcastReceiver", "BootBroadcastReceiver--setStartApp--IN--");
			context.startActivity(mainIntent);		
		}
	}
	@Override
	public void onReceive(final Context context, Intent intent) {
		StatLogger.logDebug("BootBroadcastReceiver", "BootBroadcastReceiver----onReceive---");
		// Kept in a field so startLaunchApp can reach it outside onReceive's parameters.
		this.context=context;
		AppPrefs.getInstance().setContext(context);
		AppPrefs.getInstance().setStartupState(0);
		ToastManager.getInstance().setContext(context);
		if(ToastManager.getInstance().isNetworkConnected()){
			StatLogger.logDebug("BootBroadcastReceiver", "BootBroadcastReceiver--onReceive--NetIsConnect--setStartApp-");
			startLaunchApp();			
		}else {
			StatLogger.logDebug("BootBroadcastReceiver", "BootBroadcastReceiver--onReceive--!NetIsConnect--startcheckTimer-");
			retryCount=0;
			timer=new DelayTimer();
			timer.postWithDelay(5000, timerListener);
		}
	}

}
