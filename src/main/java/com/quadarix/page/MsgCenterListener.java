/*
 * On state 2, this reloads the messages and shows their first page. It does so only while the
 * navigator's current page id is 7 and this page is the message center.
 */
package com.quadarix.page;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.StateListener;

class MsgCenterListener implements
		StateListener {
	private final HistoryPage page;

	MsgCenterListener(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			// refresh page
			if (PageNavigator.getCurrentPageId() == 7
					&& page.pageType.equals("msgcenter")) {
				if (page.loadMessages()) {
					page.showEmptyMessage(false, 0);
					page.loadPage(0);
				}
			}
		}

	}

}
