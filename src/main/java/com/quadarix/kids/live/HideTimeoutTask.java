/*
 * Runnable that, if the program view is still visible when it fires, injects a back key press
 * through PageNavigator to close it; any exception is swallowed.
 */
package com.quadarix.kids.live;

import android.view.KeyEvent;
import android.view.View;

import com.quadarix.app.PageNavigator;

class HideTimeoutTask implements Runnable {
    final KidProgramView view;

    HideTimeoutTask(KidProgramView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            if (view.getVisibility() == View.VISIBLE) {
                PageNavigator.handleKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_BACK));
            }
        } catch (Exception e) {
        }
    }
}
