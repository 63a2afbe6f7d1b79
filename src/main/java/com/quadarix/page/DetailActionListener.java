/*
 * Bridges detail-view callbacks to the detail page. When the item has a trailer, a clear callback
 * builds play parameters for the first trailer entry, caches the trailer group as a one-page list
 * under the "reservation" code, installs a fresh reset DetailInfo in the parser, then dispatches
 * message 21. A refresh dispatches message 8 with the current item, but only when movieTypeFlag is
 * set. Title changes and scroll positions are forwarded to the page's scheduling methods, and
 * loading changes only log.
 */
package com.quadarix.page;

import java.util.List;

import com.quadarix.baseView.detailsPage.DetailViewCallback;
import com.quadarix.parser.ProgramListParser;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.PageInfo;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;

class DetailActionListener implements DetailViewCallback {
    final AllDetailPage page;

    DetailActionListener(AllDetailPage allDetailPage) {
        this.page = allDetailPage;
    }

    @Override // com.quadarix.baseView.detailsPage.DetailViewCallback
    public void onClear() {
        if (this.page.detailInfo.movieTrailer) {
            StatLogger.logDebug("AllDetailPageActivity", "播放sid:" + this.page.currentId);
            StatLogger.getInstance().reportWatchPrevue(this.page.detailInfo.contentType, this.page.currentId);
            PlayParams pp = new PlayParams();
            // The sid gets an "_r" suffix, e.g. current id 123 becomes "123_r", so it differs from
            // the plain detail sid stored in detailSid.
            pp.sid = String.valueOf(this.page.currentId) + "_r";
            pp.contentType = "reservation";
            List<ProgramItem> items = this.page.detailInfo.trailerGroup.items;
            pp.imageUrl = this.page.detailInfo.imageUrl;
            // Episode index, title and total are copied from the first trailer entry only when the
            // group has entries; an empty group leaves those fields unset.
            if (items.size() > 0) {
                pp.episodeIndex = ((ProgramItem) this.page.detailInfo.trailerGroup.items.get(0)).index;
                pp.title = ((ProgramItem) this.page.detailInfo.trailerGroup.items.get(0)).title;
                pp.episodeTotal = this.page.detailInfo.totalEpisodes;
            }
            pp.subtitle = this.page.detailInfo.subtitle;
            pp.detailSid = this.page.detailInfo.sid;
            pp.playSource = 3;
            pp.listCode = "reservation";
            // The page info describes the whole trailer group as a single page whose total equals
            // the item count. It is cached under the same code assigned to pp.listCode, so both
            // name the same list.
            PageInfo pageInfo = new PageInfo();
            pageInfo.totalCount = items.size();
            pageInfo.pageCount = 1;
            ProgramListParser.getInstance().cachePage(pp.listCode, this.page.detailInfo.trailerGroup, pageInfo);
            // A new DetailInfo is reset and handed to the parser before dispatch, replacing
            // whatever detail the parser held.
            DetailInfo detailInfo = new DetailInfo();
            detailInfo.reset();
            ProgramListParser.getInstance().setDetailInfo(detailInfo);
            this.page.dispatchMessage(21, pp);
        }
    }

    @Override // com.quadarix.baseView.detailsPage.DetailViewCallback
    public void onRefresh() {
        // Without movieTypeFlag a refresh does nothing. With it, the page's currentId and
        // contentType (not the detailInfo ones) go into the params.
        if (this.page.detailInfo.movieTypeFlag) {
            StatLogger.logDebug("AllDetailPageActivity", "播放sid:" + this.page.currentId);
            PlayParams pp = new PlayParams();
            pp.sid = this.page.currentId;
            pp.contentType = this.page.contentType;
            pp.imageUrl = this.page.detailInfo.imageUrl;
            pp.subtitle = this.page.detailInfo.subtitle;
            pp.detailSid = this.page.detailInfo.sid;
            this.page.dispatchMessage(8, pp);
        }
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
        // Only the current position is forwarded; total is ignored.
        this.page.scheduleTab(current);
    }
}
