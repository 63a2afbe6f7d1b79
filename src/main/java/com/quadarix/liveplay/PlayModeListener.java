/*
 * Forwards a visibility change to the owner's live time label, passing the same flag in both
 * branches.
 */
package com.quadarix.liveplay;

import com.quadarix.baseView.play.ShowListener;

class PlayModeListener implements ShowListener {
    @Override
    public void onVisibilityChanged(boolean isLive) {
        if (isLive) {
            owner.setLiveTimeLabel(true);
        } else {
            owner.setLiveTimeLabel(false);
        }
    }

    PlayModeListener(BasePlayController owner) {
        this.owner = owner;
    }

    final BasePlayController owner;
}
