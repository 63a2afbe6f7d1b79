/*
 * The chosen index is not read, so every button of the prompt leads to the same steps.
 */
package com.quadarix.liveplay;

import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.helper.ToastManager;

/**
 * Answer to the decoder-update prompt: playback goes on with the player there is, or a native
 * one when there is none.
 */
class DecoderPromptListener implements PromptDialogSelectListener {
    @Override
    public void onSelected(int index) {
        // With a player in place setPausedState(true, false) runs, without one
        // onShowControls(true) runs, and in both cases the toast is hidden afterwards.
        if (owner.player != null) {
            owner.setPausedState(true, false);
        } else {
            owner.onShowControls(true);
        }
        ToastManager.getInstance().hide();
    }

    DecoderPromptListener(LivePlayController owner) {
        this.owner = owner;
    }

    final LivePlayController owner;
}
