/*
 * Lazily created singleton; show reads the startup state from AppPrefs and acts only when it is 1.
 */
package com.quadarix.helper;

import android.content.Context;

/**
 * Tells the user, once, that the app was started automatically after the TV booted.
 */
public class StartupNotice {
    private static StartupNotice instance = null;

    public static synchronized StartupNotice getInstance(Context context) {
        if (instance == null)
            instance = new StartupNotice();
        return instance;
    }

    public void show() {
        if (AppPrefs.getInstance().getStartupState() == 1) {
            // The state is reset to 0 before the prompt appears, so later show calls stay silent
            // until something stores 1 again.
            AppPrefs.getInstance().setStartupState(0);
            ToastManager.getInstance().show("\u5df2\u5f00\u673a\u81ea\u52a8\u542f\u52a8", "", null, 0);
        }
    }
}
