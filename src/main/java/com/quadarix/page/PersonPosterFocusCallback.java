package com.quadarix.page;

import com.quadarix.baseView.FocusCallback;

/**
 * Page changes of the person wall: binds the new page and fetches the one after it.
 */
class PersonPosterFocusCallback implements FocusCallback {
    final WorldCupPage page;

    PersonPosterFocusCallback(WorldCupPage page) {
        this.page = page;
    }

    @Override
    public void onPageEvent(int type, int index) {
        // Type 5 is a page change to index; other events need nothing here.
        if (type == 5) {
            page.pageIndex = index;
            page.showPageNumber(index + 1, page.pageCount);
            page.updateArrows(index + 1, page.pageCount);
            page.bindPersonPage(index);
            page.prefetchPoster();
        }
    }
}
