/*
 * StateListener for a PagedDataSource. On state 2 it walks the owner's loadedPages in iteration
 * order, fetches each page from a source chosen by the owner's type, and takes the first non-null
 * result into pageCache, removing that page. At most one page is taken per call. It then resets
 * the owner and notifies its listener, and reports requestedPosition to the callback only when the
 * taken page is the one the owner is waiting for.
 */
package com.quadarix.baseView;

import com.quadarix.helper.StateListener;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.helper.parser.KidParserHelper;
import com.quadarix.model.CategoryItem;
import com.quadarix.model.DanmuSearchTypes;

import java.util.Iterator;

class PageLoadListener implements StateListener {
    final PagedDataSource owner;

    PageLoadListener(PagedDataSource source) {
        this.owner = source;
    }

    @Override
    public void onStateChanged(int state) {
        // Every other state is ignored.
        if (2 == state) {
            Iterator iterator = this.owner.loadedPages.iterator();
            // Stays -1 when no page yields data, so it cannot match requestedPage.
            int foundPage = -1;
            while (iterator.hasNext()) {
                Integer page = (Integer) iterator.next();
                CategoryItem categoryItem = null;
                // Singer, MV subject, danmu, kids station and sport player types fetch by page
                // number; many others wrap a whole list in a new item of type 1 and ignore the
                // page, and types not named fall back to the program list cache.
                if ("singer".equals(this.owner.type)) {
                    categoryItem = this.owner.helper.getSingerProgramItem(this.owner.baseKey, page.intValue());
                } else if ("mv_subject".equals(this.owner.type)) {
                    categoryItem = this.owner.helper.getMvSubjectProgramItem(this.owner.baseKey, page.intValue());
                } else if ("mv_collect".equals(this.owner.type)) {
                    categoryItem = new CategoryItem();
                    categoryItem.items = this.owner.helper.getCollectList();
                    categoryItem.type = 1;
                } else if ("short_Relevance".equals(this.owner.type)) {
                    categoryItem = new CategoryItem();
                    categoryItem.items = this.owner.helper.getProgramRelevanceList();
                    categoryItem.type = 1;
                } else if ("sport_court".equals(this.owner.type)) {
                    categoryItem = new CategoryItem();
                    categoryItem.items = UrlRequestHelper.getInstance().getSportMatchCourtList();
                    categoryItem.type = 1;
                } else if ("sport_collection".equals(this.owner.type)) {
                    categoryItem = new CategoryItem();
                    categoryItem.items = UrlRequestHelper.getInstance().getSportMatchCollectionList();
                    categoryItem.type = 1;
                } else if (this.owner.type.contains("danmuzhuanqu")) {
                    String danmuType = DanmuSearchTypes.defaultType;
                    if (this.owner.type.contains(DanmuSearchTypes.specialType)) {
                        danmuType = DanmuSearchTypes.specialType;
                    }
                    categoryItem = UrlRequestHelper.getInstance().getDanmuProgramInfo(danmuType, page.intValue());
                } else if ("kids_station".equals(this.owner.type)) {
                    categoryItem = KidParserHelper.getInstance().getGuessPage(this.owner.baseKey, page.intValue());
                } else if ("code_for_sport_player".equals(this.owner.type)) {
                    categoryItem = UrlRequestHelper.getInstance().getProgramListItem(this.owner.code, page.intValue());
                } else if ("mv_top_list".equals(this.owner.type)) {
                    categoryItem = new CategoryItem();
                    categoryItem.items = this.owner.helper.getMvTopRankByType(page.intValue());
                    categoryItem.type = 1;
                } else if ("kids_hot_music_song".equals(this.owner.type)) {
                    categoryItem = new CategoryItem();
                    categoryItem.items = KidParserHelper.getInstance().getSingerPage(this.owner.key, page.intValue()).items;
                    categoryItem.type = 1;
                } else if ("kids_hot_music_episode".equals(this.owner.type)) {
                    categoryItem = new CategoryItem();
                    categoryItem.items = KidParserHelper.getInstance().getDetail().episodes;
                    categoryItem.type = 1;
                } else if ("kids_music_collect".equals(this.owner.type)) {
                    categoryItem = new CategoryItem();
                    categoryItem.items = this.owner.helper.getLocalCollectList();
                    categoryItem.type = 1;
                } else if ("kids_sleep".equals(this.owner.type)) {
                    categoryItem = new CategoryItem();
                    categoryItem.items = this.owner.helper.getKidsWananList();
                    categoryItem.type = 1;
                } else if ("subject_time_axis".equals(this.owner.type)) {
                    categoryItem = new CategoryItem();
                    categoryItem.items = this.owner.helper.getSubjectList();
                    categoryItem.type = 1;
                } else if ("sport_play_relevance".equals(this.owner.type)) {
                    categoryItem = new CategoryItem();
                    categoryItem.items = this.owner.helper.getPlayRelevanceList();
                    categoryItem.type = 1;
                } else if ("reservation".equals(this.owner.type)) {
                    // Reservation and pk store the page number in type instead of 1.
                    categoryItem = new CategoryItem();
                    categoryItem.items = this.owner.helper.getProgramPageList(this.owner.type, page.intValue());
                    categoryItem.type = page.intValue();
                }else if ("pk".equals(this.owner.type)) {
                    categoryItem = new CategoryItem();
                    categoryItem.items = this.owner.helper.getProgramPageList(this.owner.type, page.intValue());
                    categoryItem.type = page.intValue();
                } else {
                    categoryItem = this.owner.helper.getProgramListCache(this.owner.type, page.intValue());
                }
                // The wrapped-list branches always build a non-null item, so for those types the
                // first page in iteration is always taken.
                if (categoryItem != null) {
                    foundPage = page.intValue();
                    this.owner.pageCache.put(page, categoryItem.items);
                    this.owner.loadedPages.remove(page);
                    // The loop stops right after the removal, so the iterator is not advanced past
                    // the changed collection.
                    break;
                }
            }
            // Runs even when no page yielded data.
            this.owner.reset(true);
            if (this.owner.listener != null) {
                this.owner.listener.onLoadFinished();
            }
            // Example: with pages 2 and 3 pending and requestedPage 3, if page 2 yields data
            // first, foundPage is 2, loading stays true and the callback waits for a later
            // notification that takes page 3.
            if (this.owner.loading && foundPage == this.owner.requestedPage) {
                this.owner.loading = false;
                if (this.owner.callback != null) {
                    this.owner.callback.onPageReady(this.owner.requestedPosition);
                }
            }
        }
    }
}
