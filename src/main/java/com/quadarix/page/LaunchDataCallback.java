/*
 * On state 2 with a non-empty promotion URL, stores that URL as the loading background and has
 * StartPage preload it through its shared imageCache, creating the cache if needed. Any other
 * state, or a missing URL, changes nothing stored. StartPage holds one instance as
 * launchDataCallback.
 */
package com.quadarix.page;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.model.ChannelOperation;

class LaunchDataCallback implements StateListener {
    final StartPage startPage;

    LaunchDataCallback(StartPage startPage) {
        this.startPage = startPage;
    }

    @Override
    public void onStateChanged(final int state) {
        if (2 == state) {
            AppPrefs.getInstance().getLoadingBg();
            ChannelOperation op = RequestHelper
                    .getInstance().getPromotionList();
            if (op != null && op.url != null && op.url.length() > 0) {
                String url = op.url;

                AppPrefs.getInstance().setLoadingBg(url);
                startPage.preloadBackground(url);
            } else {
                AppPrefs.getInstance().getLoadingBg();
            }
        } else {
            AppPrefs.getInstance().getLoadingBg();
            AppPrefs.getInstance().getLoadingBg();
        }
    }
}
