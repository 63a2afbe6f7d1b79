/*
 * Handles the collection request result. State 2 sets sourceType to 1 and shows the first page of
 * the collection. Any other state falls back to requestVideosUpdate with dayListener2.
 */
package com.quadarix.page;

import com.quadarix.helper.StateListener;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;

class CollectDataListener implements StateListener {
	private final HistoryPage page;

	CollectDataListener(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			StatLogger.logDebug(page.pageName, "collectDataCallback Ok");
			page.sourceType = 1;
			// The load is skipped on msgcenter and history pages and while posterLayout is null.
			if (!page.pageType.equals("msgcenter")
					&& !page.pageType.equals("history") && page.posterLayout != null) {
				if (page.loadCollection()) {
					page.showEmptyMessage(false, 0);
					page.loadPage(0);
				}
			}
		} else {
			StatLogger.logDebug(page.pageName, "collectDataCallback error");
			RequestHelper.getInstance().requestVideosUpdate(page.dayListener2);
		}
	}

}
