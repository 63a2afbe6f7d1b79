/*
 * Static init that starts TimeServer first, then initialises and starts MatchNotifier.
 */
package com.quadarix.helper;

/**
 * Starts the app's clock fan-out and the reminder timer for reserved live programmes.
 */
public class StartupHelper {
    public static void init() {
        TimeServer.init();
        MatchNotifier.init();
        MatchNotifier.start();
    }
}
