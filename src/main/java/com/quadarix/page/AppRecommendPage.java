/*
 * Builds a two-channel app screen: a channel strip on top, and a pager holding a tab list as page
 * 0 and a poster wall of apps as page 1, plus an arrow shown when there are more poster pages.
 * activeView is the child that receives keys, and the listener classes created in the field
 * initializers move it between strip, list and posters while keeping the pager in step. onStop
 * snapshots focus, indices and data into a ListData under a page-value key, and onCreate rebuilds
 * from that snapshot through restoreState instead of requesting data. While either data request is
 * pending, every key is swallowed.
 */
package com.quadarix.page;

import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.widget.AbsoluteLayout;

import com.eagleapp.screen.R;
import com.quadarix.app.BasePage;
import com.quadarix.app.ListData;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.ClickAction;
import com.quadarix.baseView.FocusCallback;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.appRecommend.AppRecommendChannelView;
import com.quadarix.baseView.appRecommend.AppRecommendListView;
import com.quadarix.baseView.appRecommend.ChannelFocusChangeListener;
import com.quadarix.baseView.appRecommend.PageNavigationListener;
import com.quadarix.baseView.appRecommend.PagedViewGroup;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.UserDataHelper;
import com.quadarix.model.HttpCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppRecommendPage extends BasePage {
    /**
     * The view that dispatchKeyEvent forwards to; the listener classes reassign it directly.
     */
    View activeView;
    /**
     * Set on the first reveal so the fade-in animation plays only once per page instance.
     */
    private boolean arrowShown;
    View arrowView;
    /**
     * Full app list; each poster page is an 8-item window into it. It stays null until loaded,
     * which is how requestAppData decides whether to fetch.
     */
    List appList;
    AppRecommendChannelView channelList;
    /**
     * True while the common-list request is outstanding; AppListCallback clears it whatever the
     * result.
     */
    boolean dataRequested;
    Handler arrowHandler = new ArrowVisibilityHandler(this);
    private ChannelFocusChangeListener channelFocusListener = new ChannelFocusListener(this);
    private ListData pageInfo;
    PagedViewGroup pager;
    int pageCount;
    AppRecommendListView tabListView;
    ListPosterLayoutView posterLayout;
    private PageNavigationListener pagerListener = new PagerEventListener(this);
    private FocusCallback listEventListener = new ListEventCallback(this);
    private ClickAction itemEventListener = new ItemEventCallback(this);
    private HttpCallback seasonDataListener = new AppListCallback(this);
    /**
     * Set by restoreListData so that onResume places the list cursor at the saved index exactly
     * once.
     */
    private boolean restoreFocus;
    private ScreenScaler screenScaler;
    ViewGroup rootLayout;

    /**
     * Data and the poster page are restored before focus moves, so focus calls act on filled
     * views. Focus area 0 is the channel strip, 1 the list, and 2 the poster wall, which also
     * scrolls the pager forward with zero duration. These codes are the ones savePageInfo writes.
     */
    private void restoreState() {
        if (this.pageInfo != null) {
            restoreListData();
            restorePosterPage();
            if (this.pageInfo != null) {
                switch (this.pageInfo.focusArea) {
                    case 0:
                        this.activeView = this.channelList;
                        this.channelList.focusChannel(this.pageInfo.channelIndex, true);
                        return;
                    case 1:
                        this.activeView = this.tabListView;
                        this.tabListView.enterCurrentItem();
                        this.channelList.positionIndicator(0);
                        return;
                    case 2:
                        this.pager.scrollToNext(0);
                        this.activeView = this.posterLayout;
                        this.channelList.positionIndicator(1);
                        this.posterLayout.setFocus(true);
                        updateArrowVisibility();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * A null list leaves earlier state untouched. The list is copied into appList, and only the
     * first window of at most 8 apps is shown.
     */
    final void setAppList(ArrayList arrayList) {
        if (arrayList != null) {
            int i;
            this.appList = new ArrayList();
            this.appList.addAll(arrayList);
            i = 8;
            // Eight apps a page, rounded up. For example, 10 apps give 2 pages and 16 give 2.
            this.pageCount = (arrayList.size() + 7) / 8;
            // For 5 apps the first window is subList(0, 5); for 20 it is subList(0, 8).
            if (this.appList.size() <= 8) {
                i = this.appList.size();
            }
            this.posterLayout.updateShowPage(0, this.pageCount, this.appList.subList(0, i));
        }
    }

    /**
     * When channelFocused is true, focus stays on the strip, so the target page's own cursor is
     * hidden or deactivated. When it is false, focus moves into page i, entering the list item or
     * focusing the posters only if the pager is already on that page. Either way the pager then
     * switches to page i and that page's data is requested; requestAppData does nothing once
     * appList is loaded.
     */
    final void onTabSelected(boolean channelFocused, int i) {
        if (channelFocused) {
            this.activeView = this.channelList;
            switch (i) {
                case 0:
                    this.tabListView.hideCursor();
                    hideArrow();
                    break;
                case 1:
                    this.posterLayout.deactivate();
                    updateArrowVisibility();
                    break;
            }
        } else {
            switch (i) {
                case 0:
                    this.activeView = this.tabListView;
                    if (this.pager.getCurrentItem() == i) {
                        this.tabListView.enterCurrentItem();
                    }
                    hideArrow();
                    break;
                case 1:
                    this.activeView = this.posterLayout;
                    if (this.pager.getCurrentItem() == i) {
                        this.posterLayout.setFocus(true);
                    }
                    updateArrowVisibility();
                    break;
            }
        }
        this.pager.setCurrentItem(i);
        switch (i) {
            case 0:
                this.tabListView.requestData();
                return;
            case 1:
                requestAppData();
                return;
            default:
                return;
        }
    }

    /**
     * Also sets restoreFocus so that onResume repeats the cursor placement after the list reloads
     * its items.
     */
    private void restoreListData() {
        if (this.pageInfo != null) {
            this.tabListView.setDataList(this.pageInfo.dataList);
            this.tabListView.focusItem(this.pageInfo.listIndex);
            this.restoreFocus = true;
        }
    }

    /**
     * Rebuilds the saved poster window. For example, with 20 apps and pageIndex 2, pageCount is
     * (20+7)/8 = 3, and the window is subList(16, 20) because 24 exceeds 20.
     */
    private void restorePosterPage() {
        if (this.pageInfo != null && this.pageInfo.appList != null) {
            int size;
            this.appList = this.pageInfo.appList;
            int page = this.pageInfo.pageIndex;
            this.pageCount = (this.appList.size() + 7) / 8;
            int start = page * 8;
            if ((page + 1) * 8 > this.appList.size()) {
                size = this.appList.size();
            } else {
                size = (page + 1) * 8;
            }
            this.posterLayout.setShowPage(this.pageInfo.focusIndex, page, this.pageCount, this.appList.subList(start, size));
        }
    }

    /**
     * Clears the page's listeners from the strip, list and poster wall. onCreate wires them again
     * when the page is built.
     */
    private void unbindListeners() {
        this.channelList.setOnChannelFocusChangeListener(null);
        this.tabListView.refreshAllItems();
        this.tabListView.setmOnChangeOtherViewListener(null);
        this.posterLayout.setCallbacks(null, null);
    }

    /**
     * Focus area is 0 for the channel strip, which is also the fallback for any other view, 1 for
     * the list and 2 for the posters, matching restoreState's switch. appList is stored by
     * reference.
     */
    private void savePageInfo() {
        int i = 0;
        this.pageInfo = new ListData();
        if (this.activeView == this.tabListView) {
            i = 1;
        } else if (this.activeView == this.posterLayout) {
            i = 2;
        }
        this.pageInfo.focusArea = i;
        this.pageInfo.channelIndex = this.channelList.getCurrentIndex();
        this.pageInfo.listIndex = this.tabListView.getCurrentIndex();
        this.pageInfo.focusIndex = this.posterLayout.getFocusIndex();
        this.pageInfo.pageIndex = this.posterLayout.getPageIndex();
        this.pageInfo.dataList = this.tabListView.getDataList();
        this.pageInfo.appList = this.appList;
        PageNavigator.putPageValue("page_app_page_info", this.pageInfo);
    }

    private void clearViews() {
        if (this.rootLayout != null) {
            this.rootLayout.removeAllViews();
        }
        if (this.tabListView != null) {
            this.tabListView.refreshAllItems();
        }
    }

    /**
     * With fewer than 2 pages the arrow is hidden. The first call with 2 or more pages shows it
     * with a 3-second bounce fade-in, whatever the current page. Later calls show it only while
     * the wall is not on its last page; for example, with pageCount 3 it hides on page index 2.
     */
    final void updateArrowVisibility() {
        if (this.pageCount < 2) {
            this.arrowView.setVisibility(View.INVISIBLE);
        } else if (this.arrowShown) {
            if (this.posterLayout == null || this.posterLayout.getPageIndex() >= this.pageCount - 1) {
                this.arrowView.setVisibility(View.INVISIBLE);
                return;
            }
            this.arrowView.setVisibility(View.VISIBLE);
        } else {
            this.arrowShown = true;
            this.arrowView.setVisibility(View.VISIBLE);
            Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(3000);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setInterpolator(new BounceInterpolator());
            this.arrowView.startAnimation(alphaAnimation);
        }
    }

    final void hideArrow() {
        this.arrowView.clearAnimation();
        this.arrowView.setVisibility(View.INVISIBLE);
    }

    /**
     * Wires the wall's page events to ListEventCallback and its clicks to ItemEventCallback, and
     * attaches it to the screen scaler as the root layout is.
     */
    private void initPosterLayout() {
        this.posterLayout.updateWallIndex(277, 240);
        this.posterLayout.applyPosterType(2, 4, 11, "");
        this.posterLayout.setCallbacks(this.listEventListener, this.itemEventListener);
        ScreenScaler.getInstance(PageNavigator.getContext()).attach(this.posterLayout);
    }

    /**
     * Once appList is set, later calls do nothing; a failed request leaves appList null, so the
     * next call tries again.
     */
    final void requestAppData() {
        if (this.appList == null) {
            this.dataRequested = true;
            PageNavigator.setLoading(true);
            UserDataHelper.getInstance().requestCommonList(this.seasonDataListener);
        }
    }

    /**
     * A pending app-list request or a pending request of the tab list's own blocks all key
     * handling.
     */
    private boolean isBusy() {
        return this.dataRequested || this.tabListView.isDataRequested();
    }

    private void exitPage() {
        unbindListeners();
        PageNavigator.onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. Back acts only on key-down. Every other event, including the
        // back key-up, reaches activeView unless the page is busy, and a busy page reports every
        // key as handled.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == 4) {
            if (!isBusy()) {
                exitPage();
            }
        } else if (!isBusy()) {
            return this.activeView.dispatchKeyEvent(keyEvent);
        }
        return true;
    }

    @Override
    public void onCreate() {
        AbsoluteLayout.LayoutParams params;
        StatLogger.getInstance().setHomePage();
        // A saved ListData means the page is being rebuilt; null means a first visit, which
        // triggers a fresh list request below.
        this.pageInfo = (ListData) PageNavigator.getPageValue("page_app_page_info");
        this.screenScaler = ScreenScaler.getInstance(PageNavigator.getContext());
        this.rootLayout = (ViewGroup) LayoutInflater.from(PageNavigator.getContext()).inflate(R.layout.app_recommend_layout, null);
        this.screenScaler.attach(this.rootLayout);
        this.rootLayout.setClipChildren(false);
        this.channelList = new AppRecommendChannelView(PageNavigator.getContext());
        this.channelList.setOnChannelFocusChangeListener(this.channelFocusListener);
        this.activeView = this.channelList;
        List arrayList = new ArrayList();
        // Channel index i pairs with pager page i, as onTabSelected relies on.
        Collections.addAll(arrayList, new String[]{"精品推荐", "常用软件"});
        this.channelList.setData(arrayList);
        // AbsoluteLayout parameters are width, height, x and y, each passed through
        // ScreenScaler.scale.
        params = new AbsoluteLayout.LayoutParams(ScreenScaler.scale(1100), ScreenScaler.scale(60), ScreenScaler.scale(120), ScreenScaler.scale(80));
        this.rootLayout.addView(this.channelList, params);
        this.tabListView = new AppRecommendListView(PageNavigator.getContext());
        this.tabListView.setmOnChangeOtherViewListener(this.pagerListener);
        this.posterLayout = new ListPosterLayoutView(PageNavigator.getContext());
        initPosterLayout();
        params = new AbsoluteLayout.LayoutParams(ScreenScaler.scale(1280), ScreenScaler.scale(600), ScreenScaler.scale(0), ScreenScaler.scale(150));
        // The poster wall is placed at x 1280 beside the list, and its offsets array carries 1280
        // as its first element, while the list's offsets are all zero.
        AbsoluteLayout.LayoutParams params2 = new AbsoluteLayout.LayoutParams(ScreenScaler.scale(1280), ScreenScaler.scale(600), ScreenScaler.scale(1280), ScreenScaler.scale(130));
        this.pager = new PagedViewGroup(PageNavigator.getContext());
        this.pager.addItem(this.tabListView, params, new int[2]);
        PagedViewGroup pagedViewGroup = this.pager;
        ListPosterLayoutView view = this.posterLayout;
        int[] offsets = new int[2];
        offsets[0] = ScreenScaler.scale(1280);
        pagedViewGroup.addItem(view, params2, offsets);
        this.rootLayout.addView(this.pager, new ViewGroup.LayoutParams(-1, -1));
        this.arrowView = new View(PageNavigator.getContext());
        params2 = new AbsoluteLayout.LayoutParams(ScreenScaler.scale(20), ScreenScaler.scale(12), ScreenScaler.scale(648), ScreenScaler.scale(670));
        this.arrowView.setBackgroundResource(R.drawable.app_arrow_down);
        this.arrowView.setVisibility(View.INVISIBLE);
        this.rootLayout.addView(this.arrowView, params2);
        if (this.pageInfo == null) {
            this.tabListView.requestData();
        } else {
            restoreState();
        }
        PageNavigator.getActivity().isReady = true;
        PageNavigator.setAnchorView(this.rootLayout);
    }

    @Override
    public void onDestroy() {
        Log.e("AppRecommendPage", "onDestroy");
        clearViews();
    }

    @Override
    public void onResume() {
        // List items are reloaded on every resume; after a restore, the saved index is applied
        // once after that reload.
        this.tabListView.reloadAllItems();
        if (this.restoreFocus) {
            this.tabListView.setCorsor(this.pageInfo.listIndex);
            this.restoreFocus = false;
        }
    }

    @Override
    public void onStop() {
        // The snapshot is taken before the listeners are detached and the list is refreshed.
        savePageInfo();
        unbindListeners();
    }
}
