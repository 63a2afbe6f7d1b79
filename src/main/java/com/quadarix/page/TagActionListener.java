/*
 * Switches the history page's content when a tab is acted on. The tab code taken from listData
 * decides which loader runs, and the shared views are reset first. Message center and subscription
 * handle their own display, while history, collection and the fallback reservation branch load a
 * list and show its first page.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.model.ProgramSite;

/**
 * Tab list listener of the history page. Indexes 0 to 4 select that tab (message center,
 * history, collection, subscription, reservation) and load its list; 5 reloads the tab shown.
 */
class TagActionListener implements com.quadarix.baseView.OnTagActionListener {
	private final HistoryPage page;

	TagActionListener(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void onTagAction(int index, boolean selected, com.quadarix.model.ItemEvent data) {
		// An index beyond listData keeps the current tab, which makes the action a reload of the
		// tab shown.
		if (index < page.listData.size()) {
			page.tagIndex = index;
			page.pageType = ((ProgramSite) page.listData.get(index)).code;
		}
		// An empty code means no tab has been chosen yet, so nothing changes.
		if (page.pageType.length() == 0) {
			return;
		}
		// The tab has settled: the previous tab's content goes, this tab's list loads and the
		// content may take the focus again.
		page.scrollLocked = false;
		page.showEmptyMessage(false, 0);
		page.posterLayout.setVisibility(View.INVISIBLE);
		// The header is shown only for the history tab.
		page.setHeaderVisible(page.pageType.equals("history"));
		if (page.msgView != null) {
			page.msgView.setVisibility(View.INVISIBLE);
		}
		boolean loaded;
		if (page.pageType.equals("msgcenter")) {
			page.loadMessages();
			return;
		} else if (page.pageType.equals("subscription")) {
			page.posterLayout.setVisibility(View.INVISIBLE);
			if (page.loadTags()) {
				page.showEmptyMessage(false, 0);
				page.tagView.setVisibility(View.VISIBLE);
				page.updateTagViews();
			}
			return;
		} else if (page.pageType.equals("history")) {
			loaded = page.loadViewHistory();
		} else if (page.pageType.equals("collection")) {
			loaded = page.loadCollection();
		} else {
			// Any code not matched above is loaded as reservation.
			loaded = page.loadReservation();
		}
		// The tag view is hidden for list tabs; only the subscription branch shows it.
		page.tagView.setVisibility(View.INVISIBLE);
		// Page 0 is loaded only when the loader reports success.
		if (loaded) {
			page.showEmptyMessage(false, 0);
			page.loadPage(0);
		}
	}
}
