/*
 * The index is ignored, so any answer calls exitPlayer with PlayEvents.playError and the page
 * closes as an error exit.
 */
package com.quadarix.liveplay;

import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.helper.PlayEvents;

/**
 * Closes the play page once the error prompt is answered.
 */
class ExitPromptListener implements PromptDialogSelectListener {
    @Override
    public void onSelected(int index) {
        owner.exitPlayer(PlayEvents.playError);
    }

    ExitPromptListener(BasePlayController owner) {
        this.owner = owner;
    }

    final BasePlayController owner;
}
