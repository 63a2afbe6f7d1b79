package com.quadarix.liveplay;

import android.view.View;

import com.quadarix.model.DelayedTask;

/**
 * Resets the countdown, then hides the button layout unless loadTitleText2 is visible.
 */
class VodReadyListener implements DelayedTask {
    final VodPlayController controller;
    VodReadyListener(VodPlayController c) {
        controller = c;
    }
    @Override
    public void run() {
        controller.countdownTimer.reset();
        if (controller.loadTitleText2.getVisibility() != View.VISIBLE) {
            controller.toggleButtonLayout(false);
        }
    }
}
