/*
 * Fills the inherited category list from the short-video list request instead of the program list
 * request, and reads its pages and totals from RequestHelper's short-video caches. OK plays the
 * selected poster instead of opening its detail. The static fields belong to the class rather than
 * to one page object, so code that reads or writes them sees the same values after the page is
 * rebuilt.
 */
package com.quadarix.page;

import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.ClickAction;
import com.quadarix.helper.RequestHelper;
import com.quadarix.model.CategoryItem;
import com.quadarix.model.PageInfo;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;

/**
 * Page 2 for the short-video categories "mv", "xiqu" and "hot": the category list filled from the
 * short-video list request; OK plays the video (page 8). The players keep the playing index,
 * state and selected poster here across page rebuilds.
 */
public class PageState extends ProgramListView implements ClickAction {
	public static int playingIndex;
	public static int stateId;
	public static int selectedIndex;

	@Override
	public void onCreate() {
		super.onCreate();
		// Replaces the item click handler ProgramListView registered: this page is now both the
		// focus and the click callback, so OK reaches onClick below.
		programGrid.setCallbacks(this, this);
	}

	@Override
	void requestPage(int page) {
		if (currentCategory != null) {
			// page is 0-based here and the request is 1-based, so page 0 asks for page 1. The
			// reply goes to the inherited pageLoadCallback.
			RequestHelper.getInstance().requestMvProgramList(channelType, currentCategory.code,
					currentCategory.linkType, PAGE_SIZE, page + 1, pageLoadCallback);
		}
	}

	@Override
	CategoryItem getCachedPage(int pageIndex) {
		return RequestHelper.getInstance().getMvProgramItem(currentCategory.code, pageIndex);
	}

	@Override
	boolean isCurrentReply() {
		// Every short-video reply is taken as belonging to the current category.
		return true;
	}

	@Override
	PageInfo getTotalInfo() {
		return RequestHelper.getInstance().getMvProgramTotal(currentCategory.code);
	}

	@Override
	public void onClick() {
		ProgramItem item = programGrid.getSelectProgramItem();
		if (item != null) {
			PlayParams params = new PlayParams();
			params.sid = item.sid;
			params.contentType = item.contentType;
			// Unlike the detail navigation of the grid pages, the category code goes along with
			// the video.
			params.parentCode = currentCategory.code;
			PageNavigator.navigateTo(8, params);
		}
	}
}
