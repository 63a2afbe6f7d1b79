/*
 * Finishes the fragment's related-program request. It copies the helper's result list into the
 * fragment and derives the page count. It then sets the labels to the first page, resets the list,
 * shows page 0 and makes the list visible. The int argument is not used.
 */
package com.quadarix.baseView.detailsPage.resembleMovie;

import android.view.View;

import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;

class ResembleMovieFragmentLoadCallback implements StateListener {
    final ResembleMovieFragment fragment;

    ResembleMovieFragmentLoadCallback(ResembleMovieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(int i) {
      fragment.programItems = fragment.dataHelper.getProgramRelevanceList();
          StatLogger.logDebug("ResembleMovieFragment", "programItemInfo.size():" + fragment.programItems.size());
          // The page count is the ceiling of size / 10: 23 items give 3 pages, 20 give 2, and an
          // empty list gives 0.
          int k;
          if (fragment.programItems.size() % 10 == 0)
              k = fragment.programItems.size() / 10;
          else
              k = 1 + fragment.programItems.size() / 10;
          fragment.pageCount = k;
          fragment.currentPageText.setText("1");
          // Builds "/" + count + the suffix; for 3 pages the label starts with "/3".
          fragment.totalPageText.setText((new StringBuilder(String.valueOf(fragment.pageCount))).append("页").insert(0, "/").toString());
          fragment.posterList.reset();
          fragment.currentPage = 0;
          fragment.posterList.updateShowPage(0, fragment.pageCount, fragment.getPageItems(fragment.currentPage));
          fragment.posterList.setVisibility(View.VISIBLE);
    }

}
