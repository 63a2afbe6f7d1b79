/*
 * On refresh, switches between the time view and the controls for full-window non-channel
 * playback, then stops the minute timer. In live mode the time view is shown; otherwise it is
 * hidden only when controls are visible. If the controls are not visible, the method returns
 * without stopping the timer.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.HourlyRefreshTimer;
import com.quadarix.helper.RefreshListener;

class PlayerStateListener implements RefreshListener {
    @Override
    public void onRefresh(boolean isLive) {
        if (owner.timeView != null && !owner.isSmallWindow && owner.playType != PlayMode.CHANNEL) {
            if (isLive) {
                owner.setTimeViewVisible(true);
                owner.onControlsVisibilityChanged(false, false);
            } else if (owner.controlsVisible) {
                owner.setTimeViewVisible(false);
                owner.onControlsVisibilityChanged(true, false);
            } else {
                return;
            }
            HourlyRefreshTimer.getInstance().stopMinute();
        }
    }

    PlayerStateListener(BasePlayController owner) {
        this.owner = owner;
    }

    final BasePlayController owner;
}
