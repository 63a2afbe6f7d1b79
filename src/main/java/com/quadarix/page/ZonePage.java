/*
 * Resolves the zone's tag, then asks UserDataHelper for page 1 of its programmes with this page as
 * the callback. Each reply arrives in onResult, which fills the grid the first time and later
 * updates the page the grid asked for through onPageEvent. The field page holds that zero-based
 * index, while requests use the one-based number page + 1.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.ProgramTagType;
import com.quadarix.helper.UserDataHelper;
import com.quadarix.model.HttpCallback;
import com.quadarix.model.PageInfo;
import com.quadarix.model.PlayParams;

import java.util.ArrayList;

/**
 * Page 40: the tag zone, the programmes of one tag (params.code from my tags, tag or tagName from
 * the detail page, sid from a home tile) in a paged poster grid; OK opens a programme's detail.
 */
public class ZonePage extends ProgramGridPage implements HttpCallback {
	private String tag;
	private int page = 0;

	@Override
	public void onCreate() {
		PlayParams params = PageNavigator.getPageInfo();
		tag = params.code.length() > 0 ? params.code : params.tag.length() > 0 ? params.tag : params.tagName.length() > 0 ? params.tagName : params.sid;
		showGrid(tag, 0);
		// The parser keeps the pages of the last tag shown: they go first.
		UserDataHelper.getInstance().handleTagType(ProgramTagType.TAG_PROGRAM);
		UserDataHelper.getInstance().requestProgramList(tag, 1, PAGE_SIZE, false, this);
	}

	/** A page of the tag's programmes came: the first fills the grid and takes the focus. */
	@Override
	public void onResult(int state) {
		PageInfo info = UserDataHelper.getInstance().getCurrentProgram();
		ArrayList items = UserDataHelper.getInstance().getProgramList(page + 1);
		// A failed or empty reply shows the empty tip only when nothing has been shown yet; a
		// failed later page leaves the grid as it was.
		if (state != 2 || info == null || items == null || items.size() == 0) {
			if (pageCount == 0) {
				emptyTipView.setVisibility(View.VISIBLE);
			}
			return;
		}
		// A pageCount of 0 marks the first good reply, so the total page count is taken from that
		// reply alone.
		if (pageCount == 0) {
			pageCount = info.pageCount;
			programGrid.setShowPage(0, page, pageCount, items);
			programGrid.setFocus(true);
		} else {
			programGrid.updateShowPage(page, pageCount, items);
		}
		showPageNum(page);
	}

	/** The grid turned to page index (event 5): its programmes are fetched, or taken from the cache. */
	@Override
	public void onPageEvent(int event, int index) {
		if (event == 5) {
			page = index;
			UserDataHelper.getInstance().requestProgramList(tag, index + 1, PAGE_SIZE, false, this);
		}
	}
}
