/*
 * Handles the player's exit, praise, tread and next actions for a VodPlayController. Exit writes
 * the current subtitle path to AppPrefs and then leaves the player with userExit. Praise and tread
 * set definitionIndex2 to 0 or 1, send an extend request of type 1 or 2 for the title with a
 * logging callback, and report the evaluation.
 */
package com.quadarix.liveplay;

import com.quadarix.baseView.play.ExitListener;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.PlayEvents;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;

class PlayControlListener implements ExitListener {
    @Override
    public void onExit() {
        StatLogger.logDebug("rowan", "Exit: SaveLastPath=" + owner.currentSubtitlePath);
        AppPrefs.getInstance().setLastSubtitlePath(owner.currentSubtitlePath);
        owner.exitPlayer(PlayEvents.userExit);
    }

    @Override
    public void onPraise() {
        // Without a context neither the request nor the report is sent, and definitionIndex2 is
        // left unchanged.
        if (owner.context != null) {
            owner.definitionIndex2 = 0;
            RequestHelper.getInstance().requestExtend(owner.videoTitle, 1, new PraiseResultCallback(this));
            StatLogger.getInstance().reportEvaluate(owner.videoKey, owner.videoTitle, 1);
        }
    }

    @Override
    public void onTread() {
        if (owner.context != null) {
            owner.definitionIndex2 = 1;
            RequestHelper.getInstance().requestExtend(owner.videoTitle, 2, new TreadResultCallback(this));
            StatLogger.getInstance().reportEvaluate(owner.videoKey, owner.videoTitle, 2);
        }
    }

    @Override
    public void onNext() {
        // Next closes the detail panel, signals a subtitle change with userExit, then resets
        // paused state with setPausedState(true, false).
        owner.toggleDetailPanel(false);
        owner.onSubtitleChanged(PlayEvents.userExit);
        owner.setPausedState(true, false);
    }

    PlayControlListener(VodPlayController owner) {
        this.owner = owner;
    }

    final VodPlayController owner;
}
