/*
 * Shows an app-recommendation screen in one of two modes: a detail view when the page info carries
 * a non-blank appId, and otherwise a recommendation list. onCreate picks the mode and calls
 * loadData. loadData either rebuilds from data that onStop saved, when the navigator is recovering
 * the page, or sends a request whose result RecommendDataCallback turns into the matching view.
 * While loading is set, keys other than back are swallowed; after that they go to whichever view
 * is current.
 */
package com.quadarix.page;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.apprecommend.AppRecDetailView;
import com.quadarix.apprecommend.AppRecListView;
import com.quadarix.helper.LayoutConfig;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;

public class AppRecommendDataPage extends BasePage {
    /**
     * Shared with RecommendDataCallback, which reads isDetailMode and writes loading, listData and
     * detailData.
     */
    private StateListener dataCallback = new RecommendDataCallback(this);
    Object detailData;
    boolean isDetailMode;
    Object listData;
    private View currentView;
    boolean loading;
    private AppRecListView listView;
    private AppRecDetailView detailView;

    /**
     * On recovery with saved data the view is rebuilt at once and no request is sent. If nothing
     * was saved under the mode's key, it falls through to a fresh request, with loading already
     * cleared while that request is in flight.
     */
    private void loadData() {
        final String appId;
        if (this.isDetailMode) {
            if (PageNavigator.isPageRecovering()) {
                this.loading = false;
                this.detailData = PageNavigator.getPageValue("_app_rec_detail_data");
                if (this.detailData != null) {
                    showDetailView();
                    return;
                }
            }
            appId = PageNavigator.getPageInfo().appId;
            RequestHelper.getInstance().requestAppDetail(appId, this.dataCallback);
        } else {
            if (PageNavigator.isPageRecovering()) {
                this.loading = false;
                this.listData = PageNavigator.getPageValue("_app_rec_list_data");
                if (this.listData != null) {
                    showListView();
                    return;
                }
            }
            RequestHelper.getInstance().requestAppRecommend(this.dataCallback);
        }
    }

    final void showListView() {
        Context context = PageNavigator.getContext();
        this.listView = new AppRecListView(context);
        this.currentView = this.listView;
        // Each call builds a new full-screen view from LayoutConfig's dimensions and makes it the
        // current view that receives keys.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutConfig.screenWidth, LayoutConfig.screenHeight);
        PageNavigator.setViewLayout(this.listView, params);
        this.listView.setData(this.listData);
    }

    final void showDetailView() {
        Context context = PageNavigator.getContext();
        this.detailView = new AppRecDetailView(context);
        this.currentView = this.detailView;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutConfig.screenWidth, LayoutConfig.screenHeight);
        PageNavigator.setViewLayout(this.detailView, params);
        this.detailView.setLogPath(PageNavigator.getPageInfo().logPath);
        this.detailView.setData(this.detailData);
    }

    private void releaseViews() {
        if (this.listView != null) {
            this.listView.release();
        }
        if (this.detailView != null) {
            this.detailView.release();
        }
        RequestHelper.getInstance().clearCache(11);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // While loading, only back is acted on and every key reports handled. Afterwards, non-back
        // key-downs go to the current view, and the method returns false when there is none. Every
        // other action, such as key-up, reports handled.
        boolean flag = true;
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = keyEvent.getKeyCode();
            if (this.loading) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    PageNavigator.onBackPressed();
                }
            } else if (KeyEvent.KEYCODE_BACK == keyCode) {
                PageNavigator.onBackPressed();
            } else if (this.currentView != null) {
                flag = this.currentView.dispatchKeyEvent(keyEvent);
            } else {
                flag = false;
            }
        }
        return flag;
    }

    @Override
    public void onCreate() {
        String appId;
        PageNavigator.getActivity().isReady = true;
        appId = PageNavigator.getPageInfo().appId;
        // A null, empty or whitespace-only appId selects list mode; for example, "  " trims to
        // length 0 and shows the list.
        if (appId == null || appId.trim().length() == 0) {
            this.isDetailMode = false;
        } else {
            this.isDetailMode = true;
        }
        this.loading = true;
        loadData();
    }

    @Override
    public void onDestroy() {
        releaseViews();
        // Callback group 11 is released only when a list view was created during this page's life.
        if (this.listView != null) {
            RequestHelper.getInstance().releaseCallbacks(11);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
        // Only views that were built store their data; loadData reads these keys back when the
        // navigator reports recovery.
        if (this.listView != null) {
            PageNavigator.putPageValue("_app_rec_list_data", this.listData);
            this.listView.saveHandlerState();
        }
        if (this.detailView != null) {
            PageNavigator.putPageValue("_app_rec_detail_data", this.detailData);
            this.detailView.reset();
        }
        releaseViews();
    }
}
