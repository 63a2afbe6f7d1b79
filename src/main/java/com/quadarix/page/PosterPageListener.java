package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.StateListener;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.model.PageInfo;

/**
 * A page of a team or World Cup schedule list (6 a page) has arrived: the first one sets the page count, and the page shown is bound to the person wall.
 */
class PosterPageListener implements StateListener {
    final WorldCupPage page;

    PosterPageListener(WorldCupPage page) {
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
        page.bindPersonPage(page.pageIndex);
        page.personPosterWall.setVisibility(View.VISIBLE);
        if (page.ballTeam.getVisibility() != View.VISIBLE) {
            page.personBg.setVisibility(View.VISIBLE);
        }
        page.prefetchPoster();
    }
}
