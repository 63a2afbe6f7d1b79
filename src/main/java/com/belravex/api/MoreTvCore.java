/*
 * Static entry point that starts and stops the core. init applies server config and device
 * settings, installs the player callback and sets up networking; startCore then starts the time
 * service, the worker thread, an optional debug service and the daemon binding. Shared static
 * state (appContext, settings, daemonService, listener, loaded) links these steps to the
 * accessors, DaemonConnection and CoreCallback. init must run before methods that read appContext
 * or settings, such as loadCachedFlag or getMoviePlayer. shutdown undoes startCore only while
 * initialized is set, and a later init can start the core again.
 */
package com.belravex.api;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;
import android.util.Log;

import com.belravex.api.appdownload.AppManager;
import com.belravex.api.callback.AppCallback;
import com.belravex.api.callback.AppStateCallback;
import com.belravex.api.callback.PlayerCallback;
import com.belravex.api.config.Config;
import com.belravex.api.config.ConfigEntry;
import com.belravex.api.daemon.IMoretvDaemon;
import com.belravex.api.daemon.MoretvDaemon;
import com.belravex.api.engine.CommandRunner;
import com.belravex.api.engine.EngineService;
import com.belravex.api.engine.MoviePlayer;
import com.belravex.api.externalcall.ExternalCallManager;
import com.belravex.api.externalcall.ExternalCallback;
import com.belravex.api.handlers.AppContext;
import com.belravex.api.info.VersionInfo;
import com.belravex.api.installer.InstallerCenter;
import com.belravex.api.loader.FlagLoader;
import com.belravex.api.preload.Preloader;
import com.belravex.api.service.MoreTVService;
import com.belravex.api.time.TimeServer;
import com.belravex.api.time.TimeService;
import com.belravex.api.util.DataStore;
import com.belravex.api.util.DataStoreImpl;
import com.belravex.api.util.DeviceInfo;
import com.belravex.api.util.DeviceUtils;
import com.belravex.player.log.Logger;
import com.belravex.api.util.NetUtils;
import com.belravex.player.PlayerFactory;

import java.util.Map;

public class MoreTvCore
{
	/**
	 * Set only by init when a non-null entry is given; getMoviePlayer passes a null name while it
	 * is unset.
	 */
	private static ConfigEntry settings;
	private static  TimeService coreService = null;
	/**
	 * Stops startCore from starting twice and shutdown from releasing twice.
	 */
	private static boolean initialized = false;
	public static Context appContext;
	private static DataStore store = null;
	static CoreListener listener;
	/**
	 * Starts true, so CoreCallback ignores events until loadCachedFlag finds no cached flag and
	 * clears it.
	 */
	static boolean loaded = true;
	
	/**
	 * Non-null only between DaemonConnection's connect and disconnect callbacks.
	 */
	static IMoretvDaemon daemonService = null;
	private static ServiceConnection daemonConnection= new DaemonConnection();
	/**
	 * Set once bindService is called, so stopDaemon unbinds only a connection this class made.
	 */
	private static boolean daemonBound = false;
	private static CoreListener fallbackListener = new CoreCallback();

	/**
	 * Created on the first call and reused after that.
	 */
	public static DataStore getStore()
	{
		if(store == null)
		{
			 store = new DataStoreImpl();
		}
		return store;
	}
	public static String getConfigString(int param)
	{
		String val = "";
		// Code 100 returns the cached flag; any other code returns an empty string.
		switch (param)
		{
		case 100:
			val = DeviceInfo.getCachedFlag();			
						
		default:
			break;
		}
		return val;
	}

	public static void shutdown(Context ctx)
	{
		Log.i("Core", "unInit");
		if (initialized)
		{
			// Cleared before releasing, so a repeated shutdown does nothing.
			initialized = false;
			EngineService.release(ctx);
			InstallerCenter.release();
			stopDaemon(ctx);
		}
	}

	private static void startCore(Context ctx, CoreListener cListener)
	{
		if (initialized)
		{
			Log.i("Core", "init aleady");
		}
		else
		{
			Log.i("Core", "init first");
			initialized = true;
			appContext = ctx;
				// A null listener keeps whatever listener was set before.
				if (cListener != null)
					listener = cListener;
			// Initialized here, so getPlayerService later returns it without initializing it
			// again.
			coreService = TimeServer.getInstance();
			coreService.init(ctx);
			new CoreThread("Core_Thread").start();
			// The background service starts only when debug is enabled.
			if(Config.debugEnabled)
			{
				Log.i("Core", "server start background");
				Intent serverIntent = new Intent();
				serverIntent.setClass(appContext,MoreTVService.class);
				ctx.startService(serverIntent);
			}
			startDaemon(ctx);
		}
	}

	public static void init(Context ctx, CoreListener cListener, ConfigEntry settingsEntry, Map serverConfig)
	{
		// Server config and device settings are applied before startCore runs.
		if (serverConfig != null)
			Config.applyServerConfig(serverConfig); 
		if (settingsEntry != null)
		{
			settings = settingsEntry;
			DeviceInfo.setName(settings.getName());
			DeviceInfo.setType(settings.getType());
			DeviceInfo.setSeries(settings.getValue());
		}
		
		PlayerFactory.setListener(new PlayerCallback());

		NetUtils.init(ctx);
		
		startCore(ctx, cListener);
	}

	public static void setProgressListener(ProgressListener listener, Context ctx)
	{
		Preloader.setProgressListener(listener, ctx);
	}

	public static void registerExternalCallback(ExternalCallback cb)
	{
		ExternalCallManager.register(cb);
	}

	public static void setAppCallback(AppCallback cb)
	{
		AppContext.setAppCallback(cb);
	}

	public static void setAppStateCallback( AppStateCallback cb)
	{
		AppContext.setAppStateCallback(cb);
	}

	public static void uploadLog(String type, String info)
	{
		// With no daemon connected the command runs in this process; otherwise it goes over the
		// binding, and a RemoteException is only logged, with no local retry.
		if(daemonService == null) {
			CommandRunner.runCommand(type, info);
		}
		else {
			try {
				daemonService.runCommand(type, info);
			} catch (RemoteException e) {
				Logger.warn("Core", "upload Log failed!");
				e.printStackTrace();
			}
		}
	}

	public static void configure(Map configuration)
	{
		if (configuration != null)
			Config.applyServerConfig(configuration);
	}
	
	public static String loadCachedFlag()
	{
		String cFlag = "";
		// A non-empty cached flag is returned at once. Otherwise loaded is cleared, FlagLoader
		// runs on a new thread with CoreCallback, and the caller gets an empty string;
		// CoreCallback then forwards the first event it receives.
		if (!DeviceInfo.getCachedFlag().equals(""))
		{
			loaded = true;
			cFlag = DeviceInfo.getCachedFlag();				
		}
		else
		{
			loaded = false;
			new Thread(new FlagLoader(appContext, fallbackListener)).start();
		}
		return cFlag;
	}

	public static void stopServices(Context ctx)
	{
		EngineService.stop(ctx);
	}

	public static InstallerCenter getInstallerCenter(Context ctx)
	{
		return InstallerCenter.getInstance(ctx, settings);
	} 

	public static String getCoreInfo()
	{
		return DeviceInfo.getCoreInfo();			
	}
	
	public static TimeService getPlayerService()
	{
		// Creates and initializes the time service if startCore has not, using appContext, which
		// stays null until init.
		if (coreService == null)
		{
			coreService = TimeServer.getInstance();
			coreService.init(appContext);
		}
		return coreService;
	}

	public static AppManager getAppManager(Context ctx)
	{
		return AppManager.getInstance(ctx);
	}
	public static MoviePlayer getMoviePlayer()
	{				
		// Every call reconfigures the shared player with the current settings name, network info,
		// device info and version before returning it.
		MoviePlayer.getInstance(appContext).setup(settings != null ? settings.getName() : null, NetUtils.getNetworkInfo(appContext), DeviceUtils.getDeviceInfo(), VersionInfo.getVersion());
		return MoviePlayer.getInstance(appContext);		
	}
	public static void warmUp(final Context ctx)
	{	
		Preloader.warmUp(ctx);	
	}
	
	/**
	 * True only when an active network exists and reports itself available.
	 */
	public static boolean isNetworkAvailable(Context context) 
	{
	   ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	   NetworkInfo info = connectivity.getActiveNetworkInfo();
	   return info != null && info.isAvailable();
	}
	
	private static void startDaemon(Context ctx)
	{
		Intent intent = new Intent();
		intent.setClass(ctx, MoretvDaemon.class);
		
		// The service is started as well as bound, so it keeps running independently of this
		// binding.
		ctx.startService(intent);
		ctx.bindService(intent, daemonConnection, Context.BIND_AUTO_CREATE);
		daemonBound = true;
	}
	
	private static void stopDaemon(Context ctx)	{
		// Only unbinds; the service started in startDaemon is not stopped here.
		if(daemonBound) {
			ctx.unbindService(daemonConnection);
			daemonBound = false;
		}
	}
}
