/*
 * Finishes the tag-subscribe sync begun in SingleActivity.synchronizeData. On state 2 it uploads
 * the list read from getLocalHistoryList as one program-tag batch and sets the sync flag. Other
 * states leave the flag unset, so the next sync retries.
 */
package com.quadarix.android;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.UserDataHelper;
import com.quadarix.model.HttpCallback;

import java.util.ArrayList;

class TagSubscribeSyncCallback implements HttpCallback {

    private final ArrayList list;
    final SingleActivity activity;

    TagSubscribeSyncCallback(SingleActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onResult(int state) {
        StatLogger.logDebug("StartPage", "----- TagSubcribeData syn callback------result:" + state);
        if (state == 2) {
            UserDataHelper.getInstance().uploadBatchProgramTag(list, null);
            AppPrefs.getInstance().setSynTagSubscribeData(true);
        }
    }
}
