/*
 * Handles a virtual channel's detail reply. It acts only while the owner is not released and is
 * still in VIRTUAL mode. It then rebuilds virtualChannelList and the source list before choosing
 * what to play.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.model.DetailInfo;

/**
 * Takes the detail of a virtual channel: its sources become the source list and the current one
 * plays; without sources the next channel plays.
 */
class ProgramDetailListener implements StateListener {
    @Override
    public void onStateChanged(int state) {
        // A reply that arrives after the mode changed is dropped, so it cannot overwrite another
        // mode's sources.
        if (owner.isReleased || owner.playType != PlayMode.VIRTUAL) {
            return;
        }
        // A failed request is treated like a detail with no sources: the list ends up empty and
        // the next channel plays.
        DetailInfo detail = state == 2 ? RequestHelper.getInstance().getDetailInfo() : null;
        owner.virtualChannelList.clear();
        if (detail != null) {
            owner.virtualChannelList.addAll(detail.sources);
        }
        // The source list is rebuilt before playback, so changeEpisode sees the new sources.
        owner.buildSourceList();
        if (owner.virtualChannelList.isEmpty()) {
            owner.playNextChannel();
        } else {
            // channelIndex is kept while it is still valid and otherwise falls back to 0; for
            // example index 3 with 2 sources plays source 0.
            owner.changeEpisode(owner.channelIndex < owner.virtualChannelList.size() ? owner.channelIndex : 0, false);
        }
    }

    ProgramDetailListener(LivePlayController owner) {
        this.owner = owner;
    }

    final LivePlayController owner;
}
