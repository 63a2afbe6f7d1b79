/*
 * Shows a grid titled from the other-watch reply, requests the watch map, and pages through the
 * reply locally. The whole list is kept in programs, and each grid page is a subList slice of
 * PAGE_SIZE items. The reply callback computes the page count and shows page 0, later page events
 * show other slices, and leaving the page clears the cached lists.
 */
package com.quadarix.page;

import android.view.View;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.model.StatusInfo;

import java.util.List;

/**
 * Page 38: the watch map of the home row's otherwatch_map poster, the programmes that everyone is
 * watching (the watch map request) in a paged wall of everyone-watching posters; OK opens a
 * programme's detail.
 */
public class ReservePage extends ProgramGridPage implements StateListener {
	/**
	 * Raw list from RequestHelper, replaced on each reply and sliced by page(), so it must be set
	 * before any page event arrives.
	 */
	private List programs;

	@Override
	public void onCreate() {
		// The home's other-watch reply names the map (its access entry); the page title stands in before it came.
		StatusInfo map = RequestHelper.getInstance().getOtherWatchInfo();
		showGrid(map != null && map.success ? map.message
				: PageNavigator.getResources().getStringArray(R.array.page_titles)[38], 9);
		RequestHelper.getInstance().requestWatchMap(this);
	}

	/** The watch map came: its first page fills the wall and takes the focus. */
	@Override
	public void onStateChanged(int state) {
		programs = RequestHelper.getInstance().getWatchMapList();
		// Any state but 2, or a missing or empty list, leaves only the empty tip visible and no
		// pages.
		if (state != 2 || programs == null || programs.size() == 0) {
			emptyTipView.setVisibility(View.VISIBLE);
			return;
		}
		// Ceiling division: if PAGE_SIZE were 9, then 20 items give (20 + 8) / 9 = 3 pages.
		pageCount = (programs.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		programGrid.setShowPage(0, 0, pageCount, page(0));
		programGrid.setFocus(true);
		showPageNum(0);
	}

	private List page(int index) {
		// The end is clamped to the list size, so the last page can be short: with 20 items and a
		// size of 9, page 2 holds items 18 and 19.
		return programs.subList(index * PAGE_SIZE, Math.min(programs.size(), (index + 1) * PAGE_SIZE));
	}

	/** The wall turned to page index (event 5): it shows that page of the list it holds. */
	@Override
	public void onPageEvent(int event, int index) {
		if (event == 5) {
			programGrid.updateShowPage(index, pageCount, page(index));
			showPageNum(index);
		}
	}

	@Override
	public void onDestroy() {
		// Code 47 drops the watch map lists, so the next visit asks for them again.
		RequestHelper.getInstance().clearCache(47);
	}
}
