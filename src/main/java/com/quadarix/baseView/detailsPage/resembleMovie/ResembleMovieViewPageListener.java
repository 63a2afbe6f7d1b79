/*
 * Reacts to page events from the view's poster list. Action 0 forwards a back request to the
 * listener, if one is set. Action 5 with a non-negative page makes that page current, updates the
 * one-based label and gives the list that page's items. Other actions are ignored.
 */
package com.quadarix.baseView.detailsPage.resembleMovie;

import com.quadarix.baseView.FocusCallback;

class ResembleMovieViewPageListener implements FocusCallback {
	final ResembleMovieView fragment;

	ResembleMovieViewPageListener(ResembleMovieView view) {
		fragment = view;
	}

	@Override
	public void onPageEvent(int action, int page) {
		switch (action) {
		case 0:
			if (fragment.listener != null) {
				fragment.listener.onBack();
			}
			break;
		case 5:
			if (page >= 0) {
				fragment.currentPage = page;
				fragment.currentPageText.setText(new StringBuilder(
						String.valueOf(page + 1)).toString());
				fragment.posterList.updateShowPage(fragment.currentPage,
						fragment.pageCount,
						fragment.getPageItems(fragment.currentPage));
			}
			break;
		}
    }
}
