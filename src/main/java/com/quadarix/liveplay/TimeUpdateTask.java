/*
 * A periodic task that reads the owner's current time and duration as ints on each tick and pushes
 * them into progressView. It skips the tick while the seek bar is shown or the progress view is in
 * shift mode.
 */
package com.quadarix.liveplay;

import com.quadarix.model.DelayedTask;

/**
 * Runs every second during playback: keeps the play position (seekTarget, which the play records
 * save) and moves the progress bars and their time label to it, unless the user is seeking or paused.
 */
class TimeUpdateTask implements DelayedTask {
    @Override
    public void run() {
        // A missing progress view, an open seek bar or shift mode leaves both the bar and
        // seekTarget untouched.
        if (owner.progressView == null || owner.isSeekBarShown || owner.progressView.isShiftMode()) {
            return;
        }
        int current = (int) owner.getCurrentTime();
        int total = (int) owner.getDuration();
        // Paused, the position stands still, and a seek target chosen meanwhile stays as it is.
        if (current > 0 && total > 0 && !owner.isPaused) {
            // For example, current 5000 and total 60000 set seekTarget to 5000 and draw the bar at
            // 5000 of 60000, while a current of 0 changes nothing.
            owner.seekTarget = current;
            owner.progressView.setTotalTime(total);
            owner.progressView.seekTo(current);
        }
    }

    TimeUpdateTask(BasePlayController owner) {
        this.owner = owner;
    }

    final BasePlayController owner;
}
