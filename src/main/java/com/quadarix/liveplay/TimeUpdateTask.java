package com.quadarix.liveplay;

import com.quadarix.model.DelayedTask;

/**
 * Runs every second during playback: keeps the play position (seekTarget, which the play records
 * save) and moves the progress bars to it, unless the user is seeking.
 */
class TimeUpdateTask implements DelayedTask {
    @Override
    public void run() {
        if (owner.progressView == null || owner.isSeekBarShown || owner.progressView.isShiftMode()) {
            return;
        }
        int current = (int) owner.getCurrentTime();
        int total = (int) owner.getDuration();
        // Moves the bar only, so a seek target chosen while paused (or none, -1) stays as it is.
        if (current > 0 && total > 0) {
            owner.seekTarget = current;
            owner.progressView.setTotalTime(total);
            owner.progressView.setCurrentTime(current);
        }
    }

    TimeUpdateTask(BasePlayController owner) {
        this.owner = owner;
    }

    final BasePlayController owner;
}
