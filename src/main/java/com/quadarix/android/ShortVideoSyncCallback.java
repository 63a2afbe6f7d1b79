/*
 * Finishes the short-video sync begun in SingleActivity.synchronizeData. Only state 2 acts: it
 * sets the three local flags again, uploads the merged favorite, record and collect list under
 * type "sv", and marks the sync done. Other states change nothing, so the next sync retries.
 */
package com.quadarix.android;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.UserDataHelper;
import com.quadarix.model.HttpCallback;

import java.util.ArrayList;

class ShortVideoSyncCallback implements HttpCallback {

    private final ArrayList list;
    final SingleActivity activity;

    ShortVideoSyncCallback(SingleActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onResult(int state) {
        StatLogger.logDebug("StartPage", "----- ShortVideoCollect syn callback------result:" + state);
        if (state == 2) {
            AppPrefs.getInstance().setLocalFlag(true);
            AppPrefs.getInstance().setLocalCollectFlag(true);
            AppPrefs.getInstance().setLocalSubscribeFlag(true);
            UserDataHelper.getInstance().uploadShortVideoCollect("sv", list, null);
            AppPrefs.getInstance().setSynShortVideoCollectData(true);
        }
    }
}
