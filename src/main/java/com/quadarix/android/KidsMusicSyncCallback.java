/*
 * Finishes the kids' music collect sync begun in SingleActivity.synchronizeData. Every state
 * refreshes the kids music data. Only state 2 also passes each captured local item to
 * uploadLocalKidCollect and sets the sync flag. The list may be null, and uploadLocalKidCollect
 * then does nothing.
 */
package com.quadarix.android;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;

import java.util.ArrayList;

class KidsMusicSyncCallback implements StateListener {

    private final ArrayList list;
    final SingleActivity activity;

    KidsMusicSyncCallback(SingleActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public  void onStateChanged(int state) {
        StatLogger.logDebug("StartPage", "----- KidsMusicCollect syn callback------result:" + state);
        if (state == 2) {
            RequestHelper.getInstance().refreshKidsMusic(null);
//			批量上传儿歌收藏
            activity.uploadLocalKidCollect(list);
            AppPrefs.getInstance().setSynKidMusicCollectData(true);
        } else {
            RequestHelper.getInstance().refreshKidsMusic(null);
        }
    }
}
