/*
 * A delayed task that sets menuRemindText and sourceLogoIcon to GONE, with each view checked for
 * null so that either one may be missing when it fires.
 */
package com.quadarix.liveplay;

import android.view.View;

import com.quadarix.model.DelayedTask;

/**
 * Hides the menu hint and the source logo 3 s after they were shown.
 */
class ControlHideTask implements DelayedTask {
    @Override
    public void run() {
        if (owner.menuRemindText != null) {
            owner.menuRemindText.setVisibility(View.GONE);
        }
        if (owner.sourceLogoIcon != null) {
            owner.sourceLogoIcon.setVisibility(View.GONE);
        }
    }

    ControlHideTask(BasePlayController owner) {
        this.owner = owner;
    }

    final BasePlayController owner;
}
