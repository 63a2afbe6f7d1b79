/*
 * Acts on a click on the selected poster. In editState 1 it records the focus position, builds
 * play parameters from the item, reports stats, refreshes a dirty item and navigates by item type.
 * Otherwise it applies handleItemAction, removes the item and reloads or resets the page.
 */
package com.quadarix.page;

import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.ClickAction;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.request.HelperRegistry;
import com.quadarix.model.CollectItem;
import com.quadarix.model.PlayParams;

class OperationListener implements ClickAction {
	private final HistoryPage page;

	OperationListener(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void onClick() {
		if (page.editState == 1) {
			// record focus index
			page.selectedIndex = page.posterLayout.getFocusIndex();
			page.listPage = page.posterLayout.getPageIndex();
			PlayParams params = new PlayParams();
			CollectItem item = page.getSelectedItem();
			params.code = item.code;
			params.sid = item.sid;
			params.type = item.type;
			// The stat name follows the page type and defaults to collect. A subject item on a
			// history page gets statTag history-subject. Non-subject items are reported through
			// reportDetail instead.
			String itemNumName = "collect";
			if (page.pageType.equals("history")) {
				itemNumName = "history";
			} else if (page.pageType.equals("reservation")) {
				itemNumName = "reservation";
			}

			if (params.type != null && params.type.equals("subject")) {
				params.statTag = new StringBuilder(itemNumName).append("-")
						.append("subject").toString();
			} else {
				StatLogger.getInstance().reportDetail(
						6, itemNumName, params.type,
						params.code);
			}
			// A dirty item has its flag cleared and its episode data updated before navigation, so
			// the refreshed grid and the extra passed on match. The browse request carries the two
			// flags read from RequestHelper.
			if (item.dirty) {
				item.dirty = false;
				RequestHelper.getInstance().updateCollectEpisode(item.type,
						item.extra, item.code);

				// refresh display items
				page.posterLayout.refresh();
				params.extra = item.extra;

				boolean collect = RequestHelper.getInstance().isCollectedFlag(
						item.type, item.code);
				boolean history = RequestHelper.getInstance().isCollectedByCode(
						item.code);
				RequestHelper.getInstance().requestBrowseEpisode(item.code,
						item.title, collect, history);
			}
			if (params.type != null && params.type.equals("subject")) {
				PageNavigator.navigateTo(
						15, params);
			} else if (params.type != null && params.type.equals("pksubject")) {
				PageNavigator.navigateTo(
						42, params);
			} else {
				PageNavigator.navigateTo(
						4, params);
				// Reservation pages also clear the item's reserve flag after the call to open it.
				if (page.pageType.equals("reservation")) {
					HelperRegistry.getReserveMovieHelper().setReserveFlag(params.code,
							false);
				}
			}
		} else {
			page.handleItemAction(page.getSelectedItem());
			// refresh items
			page.removeSelectedItem();
			// recompute page count
			page.pageCount = page.computePageCount();
			// If removal leaves no pages, the page state is reset. Otherwise the current page is
			// reloaded and focus returns to the list.
			if (page.pageCount == 0) {
				page.resetPageState();
			} else {
				page.loadPage(page.pageIndex);
				page.posterLayout.resetFocus();
				page.posterLayout.setListFocus(true);
			}
		}
	}

}
