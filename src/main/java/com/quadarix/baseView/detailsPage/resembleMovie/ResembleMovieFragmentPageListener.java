/*
 * Reacts to page events from the fragment's poster list. Action 0 forwards a back request to the
 * listener, if one is set. Action 5 with a non-negative page makes that page current, writes it
 * one-based to the label (page 0 shows "1") and gives the list that page's items. Other actions
 * are ignored.
 */
package com.quadarix.baseView.detailsPage.resembleMovie;

import com.quadarix.baseView.FocusCallback;

class ResembleMovieFragmentPageListener implements FocusCallback {
	final ResembleMovieFragment fragment;

	ResembleMovieFragmentPageListener(ResembleMovieFragment fragment) {
		this.fragment = fragment;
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
				fragment.currentPageText.setText(new StringBuilder(String
						.valueOf(page + 1)).toString());
				fragment.posterList.updateShowPage(fragment.currentPage,
						fragment.pageCount,
						fragment.getPageItems(fragment.currentPage));
			}
			break;
		
		}
	}
}
