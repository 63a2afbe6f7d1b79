/*
 * On state 2, this marks more items as available and loads the viewing history into the first
 * page, on a history page that is not scroll-locked. Any other state falls back to
 * requestKidsQueue with dayListener.
 */
package com.quadarix.page;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;

class PageStateListener implements StateListener {
	private final HistoryPage page;

	PageStateListener(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			page.hasMoreItems = true;
			if (page.pageType.equals("history") && !page.scrollLocked) {
				if (page.loadViewHistory()) {
					page.showEmptyMessage(false, 0);
					page.loadPage(0);
				}
			}
		} else {
			RequestHelper.getInstance().requestKidsQueue(page.dayListener);
		}
	}

}
