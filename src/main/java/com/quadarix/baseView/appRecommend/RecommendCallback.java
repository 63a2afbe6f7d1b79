/*
 * Handles the answer to a recommend-list request. It clears the request flag and loading
 * indicator, logs the outcome, then fills the view from the list held by UserDataHelper. When that
 * list is null or empty, it shows a no-data toast instead.
 */
package com.quadarix.baseView.appRecommend;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.UserDataHelper;
import com.quadarix.model.HttpCallback;

import java.util.ArrayList;

class RecommendCallback implements HttpCallback {
    final AppRecommendListView recommendView;

    RecommendCallback(AppRecommendListView view) {
        recommendView = view;
    }

    @Override
    public void onResult(int respCode) {
        recommendView.dataRequested = false;
        PageNavigator.setLoading(false);

        ArrayList list = UserDataHelper.getInstance().getRecommendList();

        // The stored list is used whatever the code; response code 2 only changes what is logged.
        if (2 == respCode) {
            StatLogger.logDebug("AppRecommendView", "" + list);
        } else {
            StatLogger.logDebug("AppRecommendView", "获取推荐列表错误....");
        }

        if ((list == null) || (list.size() <= 0)) {
            String message = "暂无数据...";
            ToastManager.getInstance().show(message, "", null, 0);
        } else {
            recommendView.applyDataList(list);
        }
    }
}
