/*
 * Turns event codes from a relevance list into changes on ActorRelevanceView, which tracks a
 * section of 0 or 1, a current page and a page total. Codes 3 and 1 switch sections at the list's
 * edges, and code 3 at the end of section 1 flags a news change. Code 5 updates the page, and code
 * 0 forwards an empty notice to the callback.
 */
package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.helper.StatLogger;

class ActorRelevanceListener implements RelevanceEventListener {
	final ActorRelevanceView view;

	ActorRelevanceListener(ActorRelevanceView actorrelevanceview) {
		view = actorrelevanceview;
	}

	@Override
	public void onRelevanceEvent(int eventType, int param) {
		switch (eventType) {
		case 3:
			if (view.section == 0) {
				if (!view.canMoveDown(view.currentPage)) {
					view.switchSection(view.section);
					view.section = 1;
				}

			} else if (view.section == 1 && view.relevanceList != null
					&& view.relevanceList.size() > 0 && view.getRelevanceIsEnd()) {
				StatLogger.logDebug("tag",
						"getRelevanceIsEnd=======111111");
				view.setRelevanceNewsChange(true);
			}
			break;
		case 5:
			view.currentPage = param;
			// param is zero-based while the display is one-based, so a param of 0 shows as page 1.
			view.showPageNum(view.currentPage + 1, view.pageTotal);
			view.updatePage(view.currentPage);
			break;
		case 0:
			if (view.callback != null) {
				view.callback.onEmpty();
			}
			break;
		case 1:
			if (view.section == 1 && view.currentPage == 0) {
				view.switchSection(view.section);
				view.section = 0;
			}
			break;
		}
	}
}
