/*
 * State callback for the channel list request: state 2 counts as success and every other state as
 * failure, and nothing runs once the controller is released.
 */
package com.quadarix.liveplay;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;

/**
 * Takes the live channel list reply: the groups go to the channel list and the start channel
 * plays; a failed request ends with the list-error prompt.
 */
class ChannelListListener implements StateListener {
    @Override
    public void onStateChanged(int state) {
        // A released controller ignores the reply, so neither the list nor the error prompt is
        // touched.
        if (owner.isReleased) {
            return;
        }
        if (state == 2) {
            // The list is cleared first, so a repeated reply replaces the groups instead of
            // appending to them.
            owner.channelList.clear();
            owner.channelList.addAll(RequestHelper.getInstance().getLiveChannels());
            owner.refreshChannelList();
        } else {
            owner.onPlayError(PageNavigator.getStringRes(R.string.live_listrequest_error));
        }
    }

    ChannelListListener(LivePlayController owner) {
        this.owner = owner;
    }

    final LivePlayController owner;
}
