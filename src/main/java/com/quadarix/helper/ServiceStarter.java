/*
 * Lazily created singleton whose start does nothing, so calling it at any point of startup has no
 * effect.
 */
package com.quadarix.helper;

import android.content.Context;

/**
 * Start hook for the app's services. The core starts its own services in MoreTvCore.init, so
 * nothing is left to start here.
 */
public class ServiceStarter {
    private static ServiceStarter instance = null;

    public static synchronized ServiceStarter getInstance(Context context) {
        if (instance == null)
            instance = new ServiceStarter();
        return instance;
    }

    public void start(Context context) {
    }
}
