/*
 * Plays a video picked from a pause view and then closes that view. A non-null item resets player
 * and subtitle state, plays the item's sid and, unless sourceId is one of the excluded values,
 * copies the pause view's playing index into PageState. For any item, including null, paused state
 * is reset and the pause view is hidden.
 */
package com.quadarix.liveplay;

import android.view.View;

import com.quadarix.baseView.PauseInfoListener;
import com.quadarix.helper.PlayEvents;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.ProgramItem;
import com.quadarix.page.PageState;

class PlayItemSelectListener implements PauseInfoListener {
    @Override
    public void onItemSelected(ProgramItem item) {
        if (item != null) {
            owner.onPlayerChanged(true);
            owner.onSubtitleChanged(PlayEvents.userExit);
            StatLogger.getInstance().setSimilarType(1);
            owner.playNewVideo(item.sid);
            // Pad mode excludes mv_subject and singer; the other mode also excludes mv_top_list.
            if (owner.isPadMode) {
                if (!"mv_subject".equals(owner.sourceId) && !"singer".equals(owner.sourceId)) {
                    PageState.playingIndex = owner.horizontalPauseView.getPlayingIndex();
                }
            } else if (!"mv_subject".equals(owner.sourceId) && !"singer".equals(owner.sourceId)
                    && !"mv_top_list".equals(owner.sourceId)) {
                PageState.playingIndex = owner.mvPauseView.getPlayingIndex();
            }
        }
        owner.setPausedState(true, false);
        if (owner.isPadMode) {
            owner.horizontalPauseView.setVisibility(View.GONE);
            // Removing mvHideRunnable keeps a pending delayed hide from running on the view that
            // was just hidden.
            owner.horizontalPauseView.removeCallbacks(owner.mvHideRunnable);
        } else {
            owner.setMvPauseVisible(View.GONE);
            owner.mvPauseView.removeCallbacks(owner.mvHideRunnable);
        }
    }

    PlayItemSelectListener(VodPlayController owner) {
        this.owner = owner;
    }

    final VodPlayController owner;
}
