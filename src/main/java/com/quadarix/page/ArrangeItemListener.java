package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.StateListener;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.model.PageInfo;

/**
 * A page of an "arrange_item" list (10 a page) has arrived: the first one sets the page count, and the page shown is bound to the poster wall.
 */
class ArrangeItemListener implements StateListener {
    final WorldCupPage page;

    ArrangeItemListener(WorldCupPage page) {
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
            page.showPageNumber(page.pageIndex + 1, page.pageCount);
            page.updateArrows(page.pageIndex + 1, page.pageCount);
        }
        page.bindPosterWallPage(page.pageIndex);
        page.horizontalPosterWall.setVisibility(View.VISIBLE);
        page.prefetchArrangeItem();
    }
}
