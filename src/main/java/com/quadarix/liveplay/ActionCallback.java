/*
 * Reacts to a state callback for the VOD controller: state 2 loads the target video, and every
 * other state exits the player with a play-error event.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.PlayEvents;
import com.quadarix.helper.StateListener;

class ActionCallback implements StateListener {
    final VodPlayController controller;
    ActionCallback(VodPlayController c) {
        controller = c;
    }
    @Override
    public void onStateChanged(int state) {
        if (state == 2) {
            controller.loadTargetVideo();

        } else {
            controller.exitPlayer(PlayEvents.playError);
        }
    }
}
