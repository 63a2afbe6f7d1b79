/*
 * Refreshes the loading background after StartPage.showLoadingBg has already shown a cached one.
 * On state 2 it compares the promotion URL with the stored one. Only when they differ does it
 * store the new URL, swap the page's shared imageCache and redraw the load view.
 */
package com.quadarix.page;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.model.ChannelOperation;
import com.quadarix.app.PageNavigator;

class BackgroundUpdateCallback implements StateListener {
    final StartPage startPage;

    BackgroundUpdateCallback(StartPage startPage) {
        this.startPage = startPage;
    }

    @Override
    public void onStateChanged(final int state) {
        if (2 == state) {
            // The old value is read first. With stored "a" and new "a" nothing happens, while new
            // "b" is stored and displayed.
            String oldUrl = AppPrefs.getInstance().getLoadingBg();
            ChannelOperation op = RequestHelper
                    .getInstance().getPromotionList();
            if (op != null && op.url != null && op.url.length() > 0) {
                String newUrl = op.url;
                if (!newUrl.equals(oldUrl)) {
                    AppPrefs.getInstance().setLoadingBg(newUrl);
                    // The previous cache is cancelled before the field is replaced, because
                    // StartPage's onStop and onDestroy only cancel whatever the field holds.
                    if (startPage.imageCache != null)
                        startPage.imageCache.cancel();
                    startPage.imageCache = new com.quadarix.model.ImageFileCache(
                            PageNavigator.getContext(), "loadingBg");
                    // only show the new background while the start page is still current
                    if (PageNavigator.getCurrentPageId() == 0) {
                        startPage.imageCache.display(PageNavigator.getLoadView(),
                                newUrl, 0, null);
                    }
                }
            }
        }
    }
}
