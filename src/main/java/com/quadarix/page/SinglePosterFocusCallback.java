/*
 * Adapts PosterFocusCallback to WorldCupPage's single poster layout: the count is shown 1-based,
 * and a page change rebinds and prefetches.
 */
package com.quadarix.page;

/**
 * Page changes of the single poster wall: binds the new page and fetches the one after it.
 */
class SinglePosterFocusCallback extends PosterFocusCallback {

    SinglePosterFocusCallback(WorldCupPage page) {
        super(page);
    }

    @Override
    void showCount(int index) {
        // index is zero-based and the arrows show it 1-based, so index 0 reads as 1 of pageCount.
        page.updateArrows(index + 1, page.pageCount);
    }

    @Override
    void showPage(int index) {
        page.bindSinglePosterPage(index);
        page.prefetchItemPage();
    }
}
