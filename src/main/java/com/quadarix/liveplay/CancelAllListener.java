/*
 * Handles the cancel-all choice of a prompt dialog: with a player present it pauses through
 * setPausedState(true, false), otherwise it shows the controls, and in both cases it hides the
 * current toast.
 */
package com.quadarix.liveplay;

import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.StatLogger;

class CancelAllListener implements PromptDialogSelectListener {
    final VodPlayController controller;
    CancelAllListener(VodPlayController c) {
        controller = c;
    }
    @Override
    public void onSelected(int btnId) {
        StatLogger.logDebug("VodPlayController", "CyberPlayer cancel all");
        if (controller.player != null) {
            controller.setPausedState(true, false);
        } else {
            controller.onShowControls(true);
        }
        ToastManager.getInstance().hide();
    }
}
