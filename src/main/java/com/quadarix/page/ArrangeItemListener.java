/*
 * Used for each answer of a WorldCupPage poster list. The first answer sets pageCount and the page
 * number; every answer binds page.pageIndex to the wall and prefetches the next page.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.StateListener;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.model.PageInfo;

/**
 * A page of an "arrange_item" list (10 a page) has arrived: the first one sets the page count, and the page shown is bound to the poster wall.
 * The other walls' list listeners extend it with their own count and wall.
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
        // pageCount 0 marks that no answer has counted the pages yet.
        if (page.pageCount == 0) {
            int count = countPages();
            // An empty or missing list clears the arrows and shows the no-result view without
            // binding the wall.
            if (count <= 0) {
                page.updateArrows(0, 0);
                page.showNoResult(true);
                return;
            }
            page.pageCount = count;
            showCount();
        }
        showPage();
    }

    /** The number of pages of the list, known once its first page has arrived. */
    int countPages() {
        PageInfo info = UrlRequestHelper.getInstance().getProgramItem(page.currentItem.code);
        // A list with no PageInfo yet counts as zero pages.
        return info == null ? 0 : info.pageCount;
    }

    void showCount() {
        // pageIndex is zero-based: with index 0 and 5 pages, page 1 of 5 is shown.
        page.showPageNumber(page.pageIndex + 1, page.pageCount);
        page.updateArrows(page.pageIndex + 1, page.pageCount);
    }

    /** Binds the page shown to the wall, shows the wall and fetches the next page. */
    void showPage() {
        page.bindPosterWallPage(page.pageIndex);
        page.horizontalPosterWall.setVisibility(View.VISIBLE);
        page.prefetchArrangeItem();
    }
}
