/*
 * A thin wrapper over android.util.Log. debug, info, verbose and log(tag, msg) check
 * Config.logEnabled on every call, so changing it takes effect at once.
 */
package com.belravex.player.log;

import android.util.Log;

import com.belravex.api.config.Config;

/**
 * The core library's log. Debug, info, verbose and log lines print only while Config.logEnabled is
 * set (the USE_DEBUG switch); warnings and errors always print.
 */
public class Logger {
    public static final String DIVIDER = "==========";

    public static void debug(String tag, String msg) {
        if (Config.logEnabled)
            Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (Config.logEnabled)
            Log.i(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (Config.logEnabled)
            Log.v(tag, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * Always prints, at warn level under the tag Core, and only the exception's toString, so no
     * stack trace is logged.
     */
    public static void log(Exception e) {
        Log.w("Core", e.toString());
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
