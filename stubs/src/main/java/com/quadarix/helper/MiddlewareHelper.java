package com.quadarix.helper;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the TV maker's middleware (system upgrade and its own launcher): the app starts
 * it, asks it for an upgrade and opens it, and it answers through a PlaybackCallback. No
 * middleware is present here, so an upgrade check reports that none is available.
 */
public class MiddlewareHelper {
    private static MiddlewareHelper instance = null;
    private PlaybackCallback callback = null;
    private int mode = 0;

    public static synchronized MiddlewareHelper getInstance(Context context) {
        if (instance == null)
            instance = new MiddlewareHelper();
        return instance;
    }

    public void start(Activity activity, int mode) {
        this.mode = mode;
    }

    public void launch(Context context, int target) {
        StatLogger.logDebug("MiddlewareHelper", "no middleware to launch, target " + target + " mode " + this.mode);
    }

    public void checkUpgrade(Context context, int type) {
        if (this.callback != null)
            this.callback.onResult(false, null);
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        this.callback = callback;
    }
}
