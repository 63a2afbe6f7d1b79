/*
 * Listener handed to the collection update request; it ignores the state it receives, refills the
 * page's cached items from the preferences copy for the page's channel, then signals state 2 so
 * the poster wall redraws.
 */
package com.quadarix.page;

import com.quadarix.model.ProgramItem;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.StateListener;

import java.util.ArrayList;

/**
 * 儿童动画收藏数据回调
 *
 */
class KidsAnimCollectCallback implements StateListener {
    final KidsAnimPage page;

    KidsAnimCollectCallback(KidsAnimPage outerObject) {
        page = outerObject;
    }

    @Override
    public void onStateChanged(int state) {
        StatLogger.logDebug(page.logTag, "collectCacheCb Ok");
        ArrayList<ProgramItem> cachedResult = null;
        cachedResult = AppPrefs.getInstance().getKidsList(page.channelId);
        // Cleared first, so a null preferences result leaves an empty list.
        page.cachedItems.clear();
        if (cachedResult != null){
            page.cachedItems.addAll(cachedResult);
        }
        page.pageDataCallback.onStateChanged(2);
    }

}
