/*
 * Thin front over ToastManager: init hands it the context, and the static getters return its
 * channel, version name and version code strings.
 */
package com.quadarix.helper;

import android.content.Context;

/**
 * The build's channel and version facts, read at start.
 */
public class AppInfoHelper {
    private static AppInfoHelper instance = null;

    /**
     * Created lazily under the class lock; release drops it, so the next getInstance builds a new
     * one.
     */
    public static synchronized AppInfoHelper getInstance() {
        if (instance == null)
            instance = new AppInfoHelper();
        return instance;
    }

    public void init(Context context) {
        ToastManager.init(context);
    }

    public static void release() {
        instance = null;
    }

    /** The channel the build was made for. */
    public static String getChannelNo(Context context) {
        return ToastManager.getChannel(context);
    }

    public static String getVersionName(Context context) {
        return ToastManager.getVersionName(context);
    }

    /** The version code, sent with the version name to the core. */
    public static String getConfigValue(Context context) {
        return ToastManager.getSeriesNo(context);
    }
}
