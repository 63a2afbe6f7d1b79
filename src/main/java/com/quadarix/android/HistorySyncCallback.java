/*
 * Finishes the watch-history sync begun in SingleActivity.synchronizeData. Every state calls
 * clearHistory on RequestHelper. Only state 2 then uploads the local history items captured before
 * the request as one batch and sets the history sync flag. Other states leave the sync pending for
 * the next run.
 */
package com.quadarix.android;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.UserDataHelper;

import java.util.ArrayList;

class HistorySyncCallback implements StateListener {

    private final ArrayList list;
    final SingleActivity activity;

    HistorySyncCallback(SingleActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onStateChanged(int state) {
        StatLogger.logDebug("StartPage", "----- History syn callback------result:" + state);
        if (state == 2) {
            RequestHelper.getInstance().clearHistory(null);
            UserDataHelper.getInstance().uploadBatchHistoryCollect(list, null);
            AppPrefs.getInstance().setSynHistoryData(true);
        } else {
            RequestHelper.getInstance().clearHistory(null);
        }
    }
}
