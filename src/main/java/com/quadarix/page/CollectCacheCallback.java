/*
 * Listens for a state change and refills the list view's collect list from the kids list stored in
 * app preferences for its channel type. It then reports state 2 to the view's collect-load
 * listener.
 */
package com.quadarix.page;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;

import java.util.ArrayList;

class CollectCacheCallback implements StateListener {
    final ProgramListView listView;

    CollectCacheCallback(ProgramListView view) {
        listView = view;
    }

    @Override
    public void onStateChanged(int newState) {
        StatLogger.logDebug(listView.TAG, "collectCacheCb Ok");

        ArrayList programList = null;
        programList = AppPrefs.getInstance().getKidsList(listView.channelType);
        // Clearing before refilling means a null preference result leaves the list empty instead
        // of stale.
        listView.collectList.clear();
        if (programList != null) {
            listView.collectList.addAll(programList);
        }
        listView.collectLoadListener.onStateChanged(2);
    }
}
