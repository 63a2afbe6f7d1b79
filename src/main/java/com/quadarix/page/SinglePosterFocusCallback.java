package com.quadarix.page;

import com.quadarix.baseView.FocusCallback;

/**
 * Page changes of the single poster wall: binds the new page and fetches the one after it.
 */
class SinglePosterFocusCallback implements FocusCallback {
    final WorldCupPage page;

    SinglePosterFocusCallback(WorldCupPage page) {
        this.page = page;
    }

    @Override
    public void onPageEvent(int type, int index) {
        // Type 5 is a page change to index; other events need nothing here.
        if (type == 5) {
            page.pageIndex = index;
            page.updateArrows(index + 1, page.pageCount);
            page.bindSinglePosterPage(index);
            page.prefetchItemPage();
        }
    }
}
