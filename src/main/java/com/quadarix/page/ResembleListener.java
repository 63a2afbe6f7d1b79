/*
 * Connects the similar-titles view to the detail page by routing its back and selection callbacks
 * into tab focus and detail navigation.
 */
package com.quadarix.page;

import com.quadarix.baseView.detailsPage.resembleMovie.ResembleMovieViewListener;

/**
 * Similar-titles listener of the detail page: leaving the list gives focus back to the left view,
 * and a chosen title opens its detail inside this page.
 */
class ResembleListener implements ResembleMovieViewListener {
    final AllDetailPage page;

    ResembleListener(AllDetailPage page) {
        this.page = page;
    }

    @Override
    public void onBack() {
        // Tab focus 0 is the left view that the list hands focus back to.
        page.applyTabFocus(0);
    }

    @Override
    public void onProgramSelected(String sid) {
        page.pushDetail(sid, 0);
    }
}
