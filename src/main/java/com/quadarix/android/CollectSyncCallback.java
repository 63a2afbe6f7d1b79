/*
 * Finishes the normal collect sync begun in SingleActivity.synchronizeData. Every state reloads
 * the collect list through RequestHelper. Only state 2 also uploads the pending local items
 * captured before the request, split into subjects and long videos, and sets the sync flag, so a
 * failed attempt is retried on the next sync.
 */
package com.quadarix.android;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;

import java.util.ArrayList;

class CollectSyncCallback implements StateListener {

    private final ArrayList list;
    final SingleActivity activity;

    CollectSyncCallback(SingleActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onStateChanged(int state) {
        StatLogger.logDebug("StartPage", "----- Collect syn callback------result:" + state);
        if (state == 2) {
            RequestHelper.getInstance().reloadCollect(null);
//			批量上传COLLECT
            activity.dispatchSubjectList(list);
            AppPrefs.getInstance().setSynNormalCollectData(true);
        } else {
            RequestHelper.getInstance().reloadCollect(null);
        }
    }
}
