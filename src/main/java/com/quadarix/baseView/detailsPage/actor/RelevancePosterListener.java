/*
 * Handles results for RelevancePosterLayoutView while viewStatus is 0 or 1. With no event, codes 3
 * and 1 scroll a page forward or back, and codes 0 and 2 report to the event listener with -1.
 * With an event, codes 1 and 3 also report. Any call that does not return early moves the selector
 * to the event's bounds, with list focus off during the move.
 */
package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.model.ItemEvent;
import com.quadarix.model.ResultCallback;

class RelevancePosterListener implements ResultCallback {
	final RelevancePosterLayoutView layout;

	RelevancePosterListener(RelevancePosterLayoutView relevanceposterlayoutview) {
		layout = relevanceposterlayoutview;
	}

	@Override
	public void onResult(int eventType, ItemEvent event) {
		boolean isInner = false;
		int localStatus = layout.currentPage;

		if (layout.viewStatus == 0
				|| layout.viewStatus == 1) {
			isInner = true;
		}

		if (isInner == true) {

			switch (eventType) {
			case 0:
			case 2:
				if (event == null) {
					if (layout.eventListener != null) {
						layout.eventListener.onRelevanceEvent(eventType, -1);
					}
					return;
				}
				break;

			case 3:
				if (event == null) {
					layout.scrollNext(eventType);
					// After scrolling, reaching the last page (currentPage 4 with pageCount 5)
					// clears the focus selection when getIsResetFocusSelect allows it.
					boolean flag2 = layout.currentPage + 1 == layout.pageCount;
					if (flag2 && layout.getIsResetFocusSelect()) {
						layout.setFocusSelected(false);
					}
					return;
				}
				if (layout.eventListener != null) {
					layout.eventListener.onRelevanceEvent(eventType, -1);
				}
				break;

			case 1:
				if (event == null) {
					layout.scrollPrevious(eventType);
					return;
				}
				if (layout.eventListener != null) {
					layout.eventListener.onRelevanceEvent(eventType, -1);
				}
				break;
			}
		}

		layout.setListFocus(false);
		layout.moveSelector(event.x, event.y, event.width, event.height, 100);
		layout.setListFocus(true);

	}
}
