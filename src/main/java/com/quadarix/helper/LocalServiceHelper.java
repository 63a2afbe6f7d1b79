/*
 * Lazily created singleton whose start hands the navigator's current context to VoiceExecHelper's
 * init.
 */
package com.quadarix.helper;

import com.quadarix.app.PageNavigator;

/**
 * Starts the local voice-control service that turns spoken words into keys and searches.
 */
public class LocalServiceHelper {
    private static LocalServiceHelper instance = null;

    public static synchronized LocalServiceHelper getInstance() {
        if (instance == null)
            instance = new LocalServiceHelper();
        return instance;
    }

    public void start() {
        // Uses whatever context PageNavigator holds at the moment of the call.
        VoiceExecHelper.getInstance().init(PageNavigator.getContext());
    }
}
