/*
 * Always clears scheduleLoaded, even on failure or after release, and calls updatePlayInfo(false)
 * only on success with a live controller.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.StateListener;

/**
 * Takes today's schedule of the playing channel: the programme info is shown again with it, and
 * a later miss may ask once more.
 */
class ProgramScheduleListener implements StateListener {
    @Override
    public void onStateChanged(int state) {
        owner.scheduleLoaded = false;
        if (state == 2 && !owner.isReleased) {
            owner.updatePlayInfo(false);
        }
    }

    ProgramScheduleListener(LivePlayController owner) {
        this.owner = owner;
    }

    final LivePlayController owner;
}
