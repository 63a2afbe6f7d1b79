/*
 * Replaces exitChannelList only when the state is 2 and the item list is not null; on failure the
 * previous list stays as it was.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;

/**
 * Takes the channel's recommendations, which the exit view lists.
 */
class ChannelRelevanceListener implements StateListener {
    @Override
    public void onStateChanged(int state) {
        if (state == 2 && RequestHelper.getInstance().getChannelItems() != null) {
            // Cleared first, so a second reply does not add the items twice.
            owner.exitChannelList.clear();
            owner.exitChannelList.addAll(RequestHelper.getInstance().getChannelItems());
        }
    }

    ChannelRelevanceListener(LivePlayController owner) {
        this.owner = owner;
    }

    final LivePlayController owner;
}
