/*
 * onExit closes the prompt through ToastManager first and then stops ActivityTracker; the
 * singleton is created on first use under the class lock.
 */
package com.quadarix.helper;

/**
 * Work done when the user confirms leaving the app, before the app itself exits: the exit
 * prompt closes and the message poll stops.
 */
public class ExitHelper {
    private static ExitHelper instance = null;

    public static synchronized ExitHelper getInstance() {
        if (instance == null)
            instance = new ExitHelper();
        return instance;
    }

    public void onExit() {
        ToastManager.getInstance().dismiss();
        ActivityTracker.stop();
    }
}
