/*
 * Only the first getInstance call creates the singleton and initialises ToastManager with the
 * context; later calls ignore their context.
 */
package com.quadarix.helper;

import android.content.Context;

/**
 * Gives the device-fact helpers (MAC, version, channel) their context at start.
 */
public class DeviceHelper {
    private static DeviceHelper instance = null;

    public static synchronized DeviceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceHelper();
            ToastManager.init(context);
        }
        return instance;
    }
}
