/*
 * When the search request reports state 2, fills the pager page from the request helper's cached
 * results. The total page count is read only while the page's totalPages is still 0, and an empty
 * result hides the pager and shows 0/0. Items are fetched with currentPage + 1 because the helper
 * takes a one-based page number while the page keeps a zero-based one.
 */
package com.quadarix.page;

import android.view.View;

import java.util.List;

class PagerLoadListener implements com.quadarix.helper.StateListener {
	final PagerPage page;

	PagerLoadListener(PagerPage pagerPage) {
		this.page = pagerPage;
	}

	@Override
	public void onStateChanged(int stateType) {
		if (stateType == 2) {
			page.loadingView.setVisibility(View.INVISIBLE);
			com.quadarix.model.PageInfo pageInfo = com.quadarix.helper.RequestHelper
					.getInstance().getSearchResultDetail();
			if (page.totalPages == 0) {
				if (pageInfo.pageCount <= 0) {
					page.pagerView.setVisibility(View.INVISIBLE);
					page.updatePageIndicator(0, 0);
					page.setLoadingState(true);
					return;
				}
				page.totalPages = pageInfo.pageCount;
				page.updatePageIndicator(page.currentPage + 1, page.totalPages);
			}

			List detailList = com.quadarix.helper.RequestHelper
					.getInstance().getSearchResultList(page.currentPage + 1);
			// A null list leaves the pager and loading state as they were.
			if (detailList != null) {
				page.pagerView.setVisibility(View.VISIBLE);
				page.pagerView.updateShowPage(page.currentPage, page.totalPages,
						detailList);
				page.layoutPagerView();
				page.setLoadingState(false);
			}
		}
	}
}
