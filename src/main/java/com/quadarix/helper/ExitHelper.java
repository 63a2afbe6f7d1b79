package com.quadarix.helper;

/**
 * Work done when the user confirms leaving the app: the exit is logged and timers stop.
 */
public class ExitHelper {
    private static ExitHelper instance = null;

    public static synchronized ExitHelper getInstance() {
        if (instance == null)
            instance = new ExitHelper();
        return instance;
    }

    public void onExit() {
        StatLogger.getInstance().reportEnterExit(false);
        RequestHelper.getInstance().cancelRefreshTimer();
        ActivityTracker.stop();
    }
}
