/*
 * Sets up shared services in the application's onCreate, before any activity code runs:
 * BelravexSdk, the toast manager, the everyone-watching helper, and ACRA crash reporting with its
 * default config.
 */
package com.quadarix.android;

import android.app.Application;

import com.quadarix.baseView.everyOneWatching.EveryoneWatchingHelper;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;
import com.belravex.api.core.BelravexSdk;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "", formUri = "http://logupload.example/Service/upload")
public class MoreTVApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        StatLogger.logDebug("tag1", "MoreTVApplication create----------");
        BelravexSdk.init(this);
        ToastManager.init(this);
        ToastManager.configure(this);
        EveryoneWatchingHelper.init();
        // The annotation's host is replaced by the "logupload" host of the domain map before ACRA starts.
        ACRA.setConfig(ACRA.getNewDefaultConfig(this));
        // AppPrefs gets the application context before loadDomainMap runs. ACRA.init is called
        // last, after its config has been set.
        AppPrefs.getInstance().setContext(this);
        AppPrefs.getInstance().loadDomainMap();
        ACRA.init(this);
    }
}
