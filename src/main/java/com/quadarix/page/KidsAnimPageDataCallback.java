/*
 * Runs when a program-list request completes, and when the page forces a redraw with state 2. It
 * hides the loading spinner in every case, then fills the poster wall for the current page:
 * collection layouts read the page's cached list, other layouts use the request helper's cache for
 * the current channel. The first successful load fixes pageCount and the indicator, and each
 * success triggers a preload of the next page.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.model.CategoryItem;
import com.quadarix.model.PageInfo;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.StateListener;

/**
 * 翻页数据回调
 *
 */
class KidsAnimPageDataCallback implements StateListener {
    final KidsAnimPage page;

    KidsAnimPageDataCallback(KidsAnimPage outerObject) {
        page = outerObject;
    }

    @Override
    public void onStateChanged(int state) {
        page.setLoadingVisible(false);
        if (state == 2) {
            if (page.currentChannel.layoutType.equals("program_collect_old")) {
                page.loadPosterPage(page.currentPage);
            } else if (RequestHelper.getInstance().getProgramListCode().equals(page.currentChannel.code)) {
                PageInfo contentInfo = RequestHelper.getInstance().getProgramByCode(page.currentChannel.code);
                CategoryItem item = RequestHelper.getInstance().getProgramListCache(page.currentChannel.code, page.currentPage + 1);
                if (item != null && contentInfo != null) {
                    if (page.pageCount == 0){
                        page.pageCount = contentInfo.pageCount;
                        page.updatePageIndicator(page.currentPage + 1, page.pageCount);
                    }
                    // While a saved state exists, the wall starts at the saved poster index
                    // instead of its default position.
                    if (page.restoredState != null){
                        page.posterWall.setShowPage(page.restoredState.height, page.currentPage, page.pageCount, item.items);
                    } else {
                        page.posterWall.updateShowPage(page.currentPage, page.pageCount, item.items);
                    }
                    page.posterWall.setVisibility(View.VISIBLE);
                    page.preloadNextPage();
                }else if(page.pageCount == 0){
                    page.posterWall.setVisibility(View.INVISIBLE);
                    page.updatePageIndicator(0, 0);
                }
            }

        } else {
            StatLogger.logDebug("test", "programList: data error " );
        }
    }
}
