/*
 * Implements the same detail-view callback set as the action listener, but here a refresh
 * dispatches message 8 for the current item with no flag check, and a clear does nothing. Titles
 * and scroll positions go to the page's schedulers, and loading changes only log.
 */
package com.quadarix.page;

import com.quadarix.baseView.detailsPage.DetailViewCallback;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.PlayParams;

class DetailPlayListener implements DetailViewCallback {
    final AllDetailPage page;

    DetailPlayListener(AllDetailPage allDetailPage) {
        this.page = allDetailPage;
    }

    @Override // com.quadarix.baseView.detailsPage.DetailViewCallback
    public void onClear() {
    }

    @Override // com.quadarix.baseView.detailsPage.DetailViewCallback
    public void onRefresh() {
        StatLogger.logDebug("AllDetailPageActivity", "播放sid:" + this.page.currentId);
        PlayParams pp = new PlayParams();
        pp.sid = this.page.currentId;
        pp.contentType = this.page.contentType;
        pp.imageUrl = this.page.detailInfo.imageUrl;
        pp.subtitle = this.page.detailInfo.subtitle;
        pp.detailSid = this.page.detailInfo.sid;
        this.page.dispatchMessage(8, pp);
    }

    @Override // com.quadarix.baseView.detailsPage.DetailViewCallback
    public void onTitleChanged(String title) {
        this.page.scheduleActorSearch(title);
    }

    @Override // com.quadarix.baseView.detailsPage.DetailViewCallback
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            StatLogger.logDebug("AllDetailPageActivity", "收藏");
        } else {
            StatLogger.logDebug("AllDetailPageActivity", "取消收藏");
        }
    }

    @Override // com.quadarix.baseView.detailsPage.DetailViewCallback
    public void onScrollPosition(int total, int current) {
        this.page.scheduleTab(current);
    }
}
