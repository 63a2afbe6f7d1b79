/*
 * Handles item clicks for a VodPlayController. Event 1 with index 0 exits the player. Event 2
 * drops certain sourceId values, resets player and subtitle state, and plays the recommended item
 * at the index before showing a pause view. After a handled event or any unknown event type, the
 * exit view is hidden; event 2 with an out-of-range index returns early and leaves it shown.
 */
package com.quadarix.liveplay;

import android.util.Log;
import android.view.View;

import com.quadarix.helper.PlayEvents;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;
import com.quadarix.listener.ItemClickListener;

class PlayEventListener implements ItemClickListener {
    @Override
    public void onItemClick(int eventType, int selectedIndex) {
        switch (eventType) {
            case 1:
                // Other indices under event 1 do nothing but hide the panel below.
                if (selectedIndex == 0) {
                    Log.i("VodPlayController", "退出");
                    // For mv playback from the mv_top_list list, cache 12 is cleared before
                    // exiting.
                    if (owner.sourceType.equals("mv") && owner.videoInfo.listType != null
                            && owner.videoInfo.listType.equals("mv_top_list")) {
                        RequestHelper.getInstance().clearCache(12);
                        RequestHelper.getInstance().clearCache(12);
                    }
                    owner.exitPlayer(PlayEvents.userExit);
                }
                break;
            case 2:
                // These checks set sourceId to null when it is mv_collect, singer, mv_subject,
                // mv_top_list or subject_time_axis, and mv_top_list also clears cache 12; any
                // other sourceId is kept.
                if (owner.sourceId != null && "mv_collect".equals(owner.sourceId)) {
                    owner.sourceId = null;
                }
                owner.onPlayerChanged(true);
                owner.onSubtitleChanged(PlayEvents.userExit);
                StatLogger.getInstance().setSimilarType(2);
                if (owner.sourceId != null && (owner.sourceId.equals("singer")
                        || owner.sourceId.equals("mv_subject"))) {
                    owner.sourceId = null;
                }
                if (owner.sourceId != null && owner.sourceId.equals("mv_top_list")) {
                    RequestHelper.getInstance().clearCache(12);
                    RequestHelper.getInstance().clearCache(12);
                    owner.sourceId = null;
                }
                if (owner.sourceId != null && "subject_time_axis".equals(owner.sourceId)) {
                    owner.sourceId = null;
                }
                // An index at or beyond the list size skips playback and returns, e.g. with 3
                // items index 3 does nothing and the panel stays visible.
                if (selectedIndex < owner.recommendList.size()) {
                    owner.playNewVideo(((ProgramItem) owner.recommendList.get(selectedIndex)).sid);
                    owner.setPausedState(true, false);
                    // The params carry the chosen index and videoKey as read after playNewVideo;
                    // pad mode shows them in the horizontal pause view, otherwise the mv pause
                    // view is used, both with the short_Relevance tag.
                    PlayParams playParams = new PlayParams();
                    playParams.index = selectedIndex;
                    playParams.key = owner.videoKey;
                    if (owner.isPadMode) {
                        owner.horizontalPauseView.startExhibition(playParams, owner.pauseSelectListener,
                                "short_Relevance");
                    } else {
                        owner.mvPauseView.startExhibition(playParams, owner.pauseSelectListener,
                                "short_Relevance");
                    }
                    break;
                }
                return;
            default:
                break;
        }
        owner.setExitShortVisible(View.GONE);
    }

    PlayEventListener(VodPlayController owner) {
        this.owner = owner;
    }

    final VodPlayController owner;
}
