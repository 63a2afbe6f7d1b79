/*
 * Arrange item listener for the sports page's single poster wall: the count only updates the
 * arrows, and a shown page also prefetches the next one.
 */
package com.quadarix.page;

import android.view.View;

/**
 * A page of an "arrange_team_score" list (5 a page) has arrived: the first one sets the page count (arrows only), and the page shown is bound to the single poster wall.
 */
class ItemPageListener extends ArrangeItemListener {

    ItemPageListener(WorldCupPage page) {
        super(page);
    }

    @Override
    void showCount() {
        // pageIndex is 0-based, so the arrows get the 1-based page number, e.g. index 0 gives page
        // 1.
        page.updateArrows(page.pageIndex + 1, page.pageCount);
    }

    @Override
    void showPage() {
        page.bindSinglePosterPage(page.pageIndex);
        page.singlePosterWall.setVisibility(View.VISIBLE);
        page.prefetchItemPage();
    }
}
