/*
 * Finishes AppRecommendDataPage's request. loading is cleared on every result. On state 2, the
 * cached detail or list data for the page's mode is read back from RequestHelper and its view is
 * built; a null result builds no view.
 */
package com.quadarix.page;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;

class RecommendDataCallback implements StateListener {
    final AppRecommendDataPage page;

    RecommendDataCallback(AppRecommendDataPage page) {
        this.page = page;
    }

    @Override
    public void onStateChanged(int i) {
        this.page.loading = false;
        if (2 == i) {
            if (this.page.isDetailMode) {
                this.page.detailData = RequestHelper.getInstance().getAppDetailItem(PageNavigator.getPageInfo().appId);
                if (this.page.detailData != null) {
                    this.page.showDetailView();
                }
            } else {
                this.page.listData = RequestHelper.getInstance().getAppRecommendData();
                if (this.page.listData != null) {
                    this.page.showListView();
                }
            }
        }
    }
}
