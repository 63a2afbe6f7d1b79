/*
 * On pager event type 5, stores param as the zero-based current page, shows it one-based (param 2
 * shows 3) and loads that page's items.
 */
package com.quadarix.page;

class PagerPageListener implements com.quadarix.baseView.FocusCallback {
	final PagerPage page;

	PagerPageListener(PagerPage pagerPage) {
		this.page = pagerPage;
	}

	@Override
	public void onPageEvent(int type, int param) {
		switch (type) {
		case 5:
			page.currentPage = param;
			page.updatePageIndicator(page.currentPage + 1, page.totalPages);
			page.loadPageItems(page.currentPage);
			page.updateIndicator(page.currentPage);
			break;
		}
	}
}
