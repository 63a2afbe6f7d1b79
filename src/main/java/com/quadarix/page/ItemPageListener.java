package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.StateListener;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.model.PageInfo;

/**
 * A page of an "arrange_team_score" list (5 a page) has arrived: the first one sets the page count, and the page shown is bound to the single poster wall.
 */
class ItemPageListener implements StateListener {
    final WorldCupPage page;

    ItemPageListener(WorldCupPage page) {
        this.page = page;
    }

    @Override
    public void onStateChanged(int state) {
        if (state != 2 || page.currentItem == null) {
            return;
        }
        if (page.pageCount == 0) {
            PageInfo info = UrlRequestHelper.getInstance().getProgramItem(page.currentItem.code);
            if (info == null || info.pageCount <= 0) {
                page.updateArrows(0, 0);
                page.showNoResult(true);
                return;
            }
            page.pageCount = info.pageCount;
            page.updateArrows(page.pageIndex + 1, page.pageCount);
        }
        page.bindSinglePosterPage(page.pageIndex);
        page.singlePosterWall.setVisibility(View.VISIBLE);
        page.prefetchItemPage();
    }
}
