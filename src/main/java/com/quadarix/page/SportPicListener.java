/*
 * Handles the picture album reply for WorldCupPage: pages hold 10 albums each, and showing a page
 * binds the current pageIndex to the horizontal wall, makes the wall visible and prefetches.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.UrlRequestHelper;

/**
 * A page of picture albums (10 a page) has arrived: the first one sets the page count, and the
 * page shown is bound to the poster wall.
 */
class SportPicListener extends ArrangeItemListener {

    SportPicListener(WorldCupPage page) {
        super(page);
    }

    @Override
    int countPages() {
        // Ceiling division: 25 albums give (25 + 9) / 10 = 3 pages.
        return (UrlRequestHelper.getInstance().getPictureAlbumCount() + 9) / 10;
    }

    @Override
    void showPage() {
        page.bindPosterWallPage(page.pageIndex);
        page.horizontalPosterWall.setVisibility(View.VISIBLE);
        page.prefetchSportPic();
    }
}
