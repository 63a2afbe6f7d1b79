/*
 * Lazily created singleton whose init gives AppPrefs the context, then enables StatLogger unless
 * AppPrefs reports a debug user.
 */
package com.quadarix.helper;

import android.content.Context;

/**
 * Turns the usage log on at start; debug builds of the settings keep it off.
 */
public class ReportHelper {
    private static ReportHelper instance = null;

    public static synchronized ReportHelper getInstance() {
        if (instance == null)
            instance = new ReportHelper();
        return instance;
    }

    public void init(Context context) {
        // Set before the debug check so AppPrefs has the context when it is asked.
        AppPrefs.getInstance().setContext(context);
        StatLogger.getInstance().setEnabled(!AppPrefs.getInstance().isUserDebug());
    }
}
