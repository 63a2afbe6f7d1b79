package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.StateListener;
import com.quadarix.helper.UrlRequestHelper;

/**
 * A page of picture albums (10 a page) has arrived: the first one sets the page count, and the
 * page shown is bound to the poster wall.
 */
class SportPicListener implements StateListener {
    final WorldCupPage page;

    SportPicListener(WorldCupPage page) {
        this.page = page;
    }

    @Override
    public void onStateChanged(int state) {
        if (state != 2 || page.currentItem == null) {
            return;
        }
        if (page.pageCount == 0) {
            int count = UrlRequestHelper.getInstance().getPictureAlbumCount();
            if (count <= 0) {
                page.updateArrows(0, 0);
                page.showNoResult(true);
                return;
            }
            page.pageCount = (count + 9) / 10;
            page.showPageNumber(page.pageIndex + 1, page.pageCount);
            page.updateArrows(page.pageIndex + 1, page.pageCount);
        }
        page.bindPosterWallPage(page.pageIndex);
        page.horizontalPosterWall.setVisibility(View.VISIBLE);
        page.prefetchSportPic();
    }
}
