/*
 * Relays a prompt dialog's selection to the owning VodPlayController by refreshing its progress,
 * ignoring which result was chosen.
 */
package com.quadarix.liveplay;

import com.quadarix.baseCtrl.PromptDialogSelectListener;

class ControllerCallback implements PromptDialogSelectListener {
    @Override
    public void onSelected(int result) {
        owner.refreshProgress();
    }

    ControllerCallback(VodPlayController owner) {
        this.owner = owner;
    }

    final VodPlayController owner;
}
