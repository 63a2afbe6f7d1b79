package com.quadarix.page;

import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.ClickAction;
import com.quadarix.baseView.FocusCallback;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.helper.ProgramTagType;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.UserDataHelper;
import com.quadarix.model.HttpCallback;
import com.quadarix.model.PageInfo;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;

/**
 * Page 40: the tag zone, the programmes of one tag (params.code from my tags, tag or tagName from
 * the detail page) in a paged poster grid; OK opens a programme's detail.
 */
public class ZonePage extends BasePage implements FocusCallback, ClickAction, HttpCallback {
	private static final int PAGE_SIZE = 10;
	private String tag;
	private int page = 0;
	private int pageCount = 0;
	private ListPosterLayoutView programGrid;
	private TextView pageNumView;
	private TextView emptyTipView;

	@Override
	public void onCreate() {
		PlayParams params = PageNavigator.getPageInfo();
		tag = params.code.length() > 0 ? params.code : params.tag.length() > 0 ? params.tag : params.tagName;
		View root = LayoutInflater.from(PageNavigator.getContext()).inflate(R.layout.activity_program_list, null);
		((TextView) root.findViewById(R.id.program_list_title)).setText(tag);
		pageNumView = (TextView) root.findViewById(R.id.program_list_pagenum);
		emptyTipView = (TextView) root.findViewById(R.id.program_list_empty);
		emptyTipView.setText(R.string.mv_collect_noresult);
		programGrid = (ListPosterLayoutView) root.findViewById(R.id.program_list_grid);
		programGrid.updateWallIndex(165, 308);
		programGrid.applyPosterType(2, 5, 0, "");
		programGrid.setCallbacks(this, this);
		ScreenScaler.getInstance(PageNavigator.getContext()).adapt(root);
		PageNavigator.setAnchorView(root);
		// The parser keeps the pages of the last tag shown: they go first.
		UserDataHelper.getInstance().handleTagType(ProgramTagType.TAG_PROGRAM);
		UserDataHelper.getInstance().requestProgramList(tag, 1, PAGE_SIZE, false, this);
	}

	/** A page of the tag's programmes came: the first fills the grid and takes the focus. */
	@Override
	public void onResult(int state) {
		PageInfo info = UserDataHelper.getInstance().getCurrentProgram();
		ArrayList items = UserDataHelper.getInstance().getProgramList(page + 1);
		if (state != 2 || info == null || items == null || items.size() == 0) {
			if (pageCount == 0) {
				emptyTipView.setVisibility(View.VISIBLE);
			}
			return;
		}
		if (pageCount == 0) {
			pageCount = info.pageCount;
			programGrid.setShowPage(0, page, pageCount, items);
			programGrid.setFocus(true);
		} else {
			programGrid.updateShowPage(page, pageCount, items);
		}
		pageNumView.setText(Html.fromHtml(String.format("<font color='#dbb634'>%d</font>/%d页", page + 1, pageCount)));
		pageNumView.setVisibility(View.VISIBLE);
	}

	/** The grid turned to page index (event 5): its programmes are fetched, or taken from the cache. */
	@Override
	public void onPageEvent(int event, int index) {
		if (event == 5) {
			page = index;
			UserDataHelper.getInstance().requestProgramList(tag, index + 1, PAGE_SIZE, false, this);
		}
	}

	@Override
	public void onClick() {
		ProgramItem item = programGrid.getSelectProgramItem();
		if (item != null) {
			PlayParams params = new PlayParams();
			params.sid = item.sid;
			params.contentType = item.contentType;
			PageNavigator.navigateTo(4, params);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				PageNavigator.onBackPressed();
			}
			return true;
		}
		return pageCount > 0 && programGrid.dispatchKeyEvent(event);
	}

	@Override
	public void onStop() {
		programGrid.setCallbacks(null, null);
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onResume() {
	}
}
