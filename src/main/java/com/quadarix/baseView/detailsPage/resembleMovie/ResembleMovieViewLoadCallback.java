/*
 * Finishes the view's related-program request. It hides the loading bar, stores the result list,
 * derives the page count and resets the list. It then either restores the page and index stored by
 * setSelection, with focus, or falls back to page 0. In both cases the list ends up visible.
 */
package com.quadarix.baseView.detailsPage.resembleMovie;

import android.view.View;

import com.quadarix.helper.StateListener;

class ResembleMovieViewLoadCallback implements StateListener {
    final ResembleMovieView view;

    ResembleMovieViewLoadCallback(ResembleMovieView view) {
        this.view = view;
    }

    @Override
    public void onStateChanged(int i) {
        view.showLoading(false);
        view.programItems = view.dataHelper.getProgramRelevanceList();
        // Ceiling of size / 10: 23 items give 3 pages, 30 give 3, and 0 give 0.
        int k = view.programItems.size() % 10 == 0 ? view.programItems.size() / 10 : 1 + view.programItems.size() / 10;
        view.pageCount = k;
        // Uses the stored page first; the fallback branch rewrites it to "1". After
        // setSelection(4, 2) with focusOnLoad set, this shows "3".
        view.currentPageText.setText(new StringBuilder(String.valueOf(1 + view.currentPage)).toString());
        view.totalPageText.setText((new StringBuilder(String.valueOf(view.pageCount))).append("页").insert(0, "/").toString());
        view.posterList.reset();
        if (view.focusOnLoad) {
            // Clearing the flag here means later loads fall back to page 0 unless it is set again.
            view.focusOnLoad = false;
            view.posterList.setShowPage(view.selectedIndex, view.currentPage, view.pageCount, view.getPageItems(view.currentPage));
            view.posterList.setFocus(true);
        } else {
            view.currentPage = 0;
            view.currentPageText.setText(new StringBuilder(String.valueOf(1 + view.currentPage)).toString());
            view.posterList.setShowPage(0, view.currentPage, view.pageCount, view.getPageItems(view.currentPage));
        }
        view.posterList.setVisibility(View.VISIBLE);
    }
}
