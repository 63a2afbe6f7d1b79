/*
 * Each run asks the owner for the current time. A value above 0 turns the loading timer off and
 * posts message 6 to the owner's handler, while 0 leaves the timer to try again on the next tick.
 */
package com.quadarix.liveplay;

import com.quadarix.model.DelayedTask;

/**
 * Checks every 500 ms whether playback has started moving; then it stops and hides buffering
 * (message 6).
 */
class LoadingCheckTask implements DelayedTask {
    @Override
    public void run() {
        if (owner.getCurrentTime() > 0) {
            // The timer is switched off before the message goes out, so later ticks stop checking.
            owner.toggleLoadingTimer(false);
            if (owner.handler != null) {
                owner.handler.sendEmptyMessage(6);
            }
        }
    }

    LoadingCheckTask(BasePlayController owner) {
        this.owner = owner;
    }

    final BasePlayController owner;
}
