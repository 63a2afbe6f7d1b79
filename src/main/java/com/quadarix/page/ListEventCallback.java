/*
 * Reacts to events from AppRecommendPage's poster wall, treating focus indices as rows of four,
 * with eight apps to a page.
 */
package com.quadarix.page;

import com.quadarix.baseView.FocusCallback;
import com.quadarix.helper.StatLogger;

class ListEventCallback implements FocusCallback {
    final AppRecommendPage page;

    ListEventCallback(AppRecommendPage page) {
        this.page = page;
    }

    @Override
    public void onPageEvent(int event, int pageIndex) {
        StatLogger.logDebug("AppRecommendPage-", "listEventCallback.callback");
        int focusIndex = this.page.posterLayout.getFocusIndex();
        switch (event) {
            // Event 0 acts only from the first column (focus 0, 4, ...) and only while the pager
            // is idle. It requests list data, scrolls back to the list over 300 ms, focuses
            // channel 0, enters the current list item and hides the arrow.
            case 0:
                if (focusIndex % 4 == 0 && !this.page.pager.isScrolling()) {
                    this.page.tabListView.requestData();
                    this.page.pager.scrollToPrevious(300);
                    this.page.activeView = this.page.tabListView;
                    this.page.channelList.focusChannel(0, false);
                    this.page.tabListView.enterCurrentItem();
                    this.page.hideArrow();
                    return;
                }
                return;
            case 1:
                // Event 1 passes focus to the channel strip only from the first row, indices 0 to
                // 3.
                if (focusIndex < 4) {
                    this.page.activeView = this.page.channelList;
                    this.page.channelList.focusChannel(1, true);
                    this.page.posterLayout.deactivate();
                    return;
                }
                return;
            case 5:
                // Event 5 shows page pageIndex; for 20 apps and pageIndex 2 the window is
                // subList(16, 20). After 200 ms the arrow is shown (message 0) unless this is the
                // last page, where message 1 hides it; with pageCount 3, page 2 hides it.
                this.page.posterLayout.updateShowPage(pageIndex, this.page.pageCount, this.page.appList.subList(pageIndex * 8, (pageIndex + 1) * 8 > this.page.appList.size() ? this.page.appList.size() : (pageIndex + 1) * 8));
                if (pageIndex < this.page.pageCount - 1) {
                    this.page.arrowHandler.sendEmptyMessageDelayed(0, 200);
                    return;
                } else {
                    this.page.arrowHandler.sendEmptyMessageDelayed(1, 200);
                    return;
                }
            default:
                return;
        }
    }
}
