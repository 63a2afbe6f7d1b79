/*
 * When cached collection data is ready, whatever state is reported, this sets sourceType to 2 and
 * loads the collection.
 */
package com.quadarix.page;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;

class CollectCacheListener implements StateListener {
	private final HistoryPage page;

	CollectCacheListener(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void onStateChanged(int state) {
		StatLogger.logDebug(page.pageName, "collectCacheCb Ok");
		page.sourceType = 2;
		// Only pages that are neither msgcenter nor history load it. On success, header and footer
		// are hidden and the delete text is set.
		if (!page.pageType.equals("msgcenter")
				&& !page.pageType.equals("history")) {
			if (page.loadCollection()) {
				page.setHeaderVisible(false);
				page.setFooterVisible(false);
				page.setDeleteText(PageNavigator
						.getStringRes(R.string.history_view_history_text_btn_deleteall));
			}
		}

	}

}
