/*
 * Moves focus when the tab list reports previous or next. onPrevious returns focus to channel 0
 * and hides the list cursor. onNext works only while the pager is idle: it requests apps if none
 * are loaded, slides to the poster page over 300 ms, focuses the posters and updates the arrow.
 */
package com.quadarix.page;

import com.quadarix.baseView.appRecommend.PageNavigationListener;

class PagerEventListener implements PageNavigationListener {
    final AppRecommendPage page;

    PagerEventListener(AppRecommendPage page) {
        this.page = page;
    }

    @Override
    public void onPrevious(int i) {
        this.page.activeView = this.page.channelList;
        this.page.channelList.focusChannel(0, true);
        this.page.tabListView.hideCursor();
    }

    @Override
    public void onNext(int i) {
        if (!this.page.pager.isScrolling()) {
            this.page.requestAppData();
            this.page.tabListView.hideCursor();
            this.page.pager.scrollToNext(300);
            this.page.activeView = this.page.posterLayout;
            this.page.channelList.focusChannel(1, false);
            this.page.posterLayout.setFocus(true);
            this.page.updateArrowVisibility();
        }
    }
}
