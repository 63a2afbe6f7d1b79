package com.quadarix.liveplay;

import com.quadarix.model.DelayedTask;

/**
 * Runs every second during playback: moves the progress bars to the player's position unless the
 * user is seeking.
 */
class TimeUpdateTask implements DelayedTask {
    @Override
    public void run() {
        if (owner.progressView == null || owner.isSeekBarShown || owner.progressView.isShiftMode()) {
            return;
        }
        int current = (int) owner.getCurrentTime();
        int total = (int) owner.getDuration();
        if (current > 0 && total > 0) {
            owner.progressView.setVodData(current, total);
        }
    }

    TimeUpdateTask(BasePlayController owner) {
        this.owner = owner;
    }

    final BasePlayController owner;
}
