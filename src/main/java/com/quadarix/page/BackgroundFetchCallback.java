/*
 * Runs when a channel-operation request reports state 2, which StartPage.fetchBackground starts
 * from onCreate. It stores the promotion URL as the loading background and preloads that image
 * into a new "loadingBg" file cache, so showLoadingBg's isCached check can find it.
 */
package com.quadarix.page;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.model.ChannelOperation;
import com.quadarix.app.PageNavigator;

class BackgroundFetchCallback implements StateListener {
    final StartPage startPage;

    BackgroundFetchCallback(StartPage startPage) {
        this.startPage = startPage;
    }

    @Override
    public void onStateChanged(final int state) {
        if (2 == state) {
            ChannelOperation op = RequestHelper
                    .getInstance().getPromotionList();
            // An absent op, or a null or empty URL, leaves the stored background untouched.
            if (op != null && op.url != null && op.url.length() > 0) {
                String url = op.url;

                AppPrefs.getInstance().setLoadingBg(url);
                com.quadarix.model.ImageFileCache imageCache = new com.quadarix.model.ImageFileCache(
                        PageNavigator.getContext(), "loadingBg");
                imageCache.preload(url);
            }
        }
    }
}
