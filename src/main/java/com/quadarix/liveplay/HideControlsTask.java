/*
 * Hides the pause overlay, the horizontal pause view in pad mode or the MV pause view otherwise,
 * then notifies the controller through onControlsVisibilityChanged(true, false).
 */
package com.quadarix.liveplay;

import android.view.View;

class HideControlsTask implements Runnable {
    final VodPlayController controller;
    HideControlsTask(VodPlayController c) {
        controller = c;
    }
    @Override
    public void run() {
        if (controller.isPadMode) {
            controller.horizontalPauseView.setVisibility(View.INVISIBLE);
        } else {
            controller.setMvPauseVisible(View.INVISIBLE);
        }
        controller.onControlsVisibilityChanged(true, false);

    }
}
