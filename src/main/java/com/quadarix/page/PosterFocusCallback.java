/*
 * Receives page events from a wall of WorldCupPage. On a page change it records the index in
 * page.pageIndex, updates the count and arrows, then binds the page. Subclasses override showPage
 * for their own wall while the counting stays shared.
 */
package com.quadarix.page;

import com.quadarix.baseView.FocusCallback;

/**
 * Page changes of the poster wall (lists and picture albums): binds the new page and fetches the
 * one after it. The other walls' callbacks extend it with their own wall.
 */
class PosterFocusCallback implements FocusCallback {
    final WorldCupPage page;

    PosterFocusCallback(WorldCupPage page) {
        this.page = page;
    }

    @Override
    public void onPageEvent(int type, int index) {
        // Type 5 is a page change to index; other events need nothing here.
        if (type == 5) {
            page.pageIndex = index;
            showCount(index);
            showPage(index);
        }
    }

    void showCount(int index) {
        // index is 0-based and the display is 1-based, so index 2 of 5 pages shows 3/5.
        page.showPageNumber(index + 1, page.pageCount);
        page.updateArrows(index + 1, page.pageCount);
    }

    void showPage(int index) {
        page.bindPosterWallPage(index);
        // Sport picture layouts prefetch their pictures; all other layouts prefetch the next
        // arranged page.
        if (page.currentItem.layoutType.equalsIgnoreCase("sport_pic_show")) {
            page.prefetchSportPic();
        } else {
            page.prefetchArrangeItem();
        }
    }
}
