/*
 * Shared base of pages that show programmes in a paged poster grid. A subclass calls showGrid to
 * build and anchor the view, then fills programGrid, sets pageCount and calls showPageNum as pages
 * change. The grid reports focus and clicks to this page, and clicks open the detail page (4).
 * Keys other than BACK reach the grid only once pageCount is above 0.
 */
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
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;

/**
 * A page of programmes in a paged poster grid under a title, with its page number and an empty
 * text; OK opens a programme's detail, BACK leaves. Subclasses fill the grid.
 */
abstract class ProgramGridPage extends BasePage implements FocusCallback, ClickAction {
	protected static final int PAGE_SIZE = 10;
	/**
	 * Stays 0 until a subclass sets the page total; while it is 0 the grid receives no keys.
	 */
	protected int pageCount = 0;
	protected ListPosterLayoutView programGrid;
	protected TextView emptyTipView;
	private TextView pageNumView;

	/** Shows the grid (2 rows of 5 posters of the given wall type) under the title. */
	protected void showGrid(String title, int posterType) {
		View root = LayoutInflater.from(PageNavigator.getContext()).inflate(R.layout.activity_program_list, null);
		((TextView) root.findViewById(R.id.program_list_title)).setText(title);
		pageNumView = (TextView) root.findViewById(R.id.program_list_pagenum);
		emptyTipView = (TextView) root.findViewById(R.id.program_list_empty);
		// The empty text is only set here; subclasses decide when it shows.
		emptyTipView.setText(R.string.mv_collect_noresult);
		programGrid = (ListPosterLayoutView) root.findViewById(R.id.program_list_grid);
		programGrid.updateWallIndex(165, 308);
		programGrid.applyPosterType(2, 5, posterType, "");
		// This page is both the focus and the click callback of the grid.
		programGrid.setCallbacks(this, this);
		ScreenScaler.getInstance(PageNavigator.getContext()).adapt(root);
		PageNavigator.setAnchorView(root);
	}

	protected void showPageNum(int index) {
		// index is 0-based, so index 0 of 4 pages shows 1/4. This indicator has no 999+ cap.
		pageNumView.setText(Html.fromHtml(String.format("<font color='#dbb634'>%d</font>/%d页", index + 1, pageCount)));
		pageNumView.setVisibility(View.VISIBLE);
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
		// BACK is consumed on both down and up but leaves only on down, so the up event of the
		// same press does nothing more.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				PageNavigator.onBackPressed();
			}
			return true;
		}
		// Other keys, down and up alike, go to the grid only when there is at least one page.
		return pageCount > 0 && programGrid.dispatchKeyEvent(event);
	}

	@Override
	public void onStop() {
		// Callbacks are cleared on stop, not on destroy; showGrid registers them again.
		programGrid.setCallbacks(null, null);
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onResume() {
	}
}
