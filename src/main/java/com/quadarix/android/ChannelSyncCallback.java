/*
 * Finishes the channel-collect sync begun in SingleActivity.synchronizeData. Only state 2 uploads
 * the captured local channel names through uploadLocalLiveChannels and sets the sync flag. Any
 * other state leaves the flag unset, so the next sync tries again.
 */
package com.quadarix.android;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.HttpCallback;

import java.util.ArrayList;

class ChannelSyncCallback implements HttpCallback {

    private final ArrayList list;
    final SingleActivity activity;

    ChannelSyncCallback(SingleActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onResult(int state) {
        StatLogger.logDebug("StartPage", "----- ChannelCollect syn callback------result:" + state);
        if (state == 2) {
            activity.uploadLocalLiveChannels(list);
            AppPrefs.getInstance().setSynChannelCollectData(true);
        }
    }
}
