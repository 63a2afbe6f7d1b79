/*
 * Finishes AppRecommendPage's common-app request. The busy flag and the loading indicator are
 * cleared on every result, so keys work again even after a failure. Only state 2 passes the
 * fetched list to setAppList.
 */
package com.quadarix.page;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.UserDataHelper;
import com.quadarix.model.HttpCallback;

class AppListCallback implements HttpCallback {
    final AppRecommendPage page;

    AppListCallback(AppRecommendPage page) {
        this.page = page;
    }

    @Override
    public void onResult(int i) {
        this.page.dataRequested = false;
        PageNavigator.setLoading(false);
        if (2 == i) {
            this.page.setAppList(UserDataHelper.getInstance().getCommonList());
        }
    }
}
