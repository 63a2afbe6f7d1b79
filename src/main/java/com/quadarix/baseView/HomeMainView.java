/*
 * Lays its pages side by side in one AbsoluteLayout, each 3332 px wide at x = 3332 × its index,
 * and shows a page by translating the whole layout left by that x. The page index, the focus flag
 * and the main handler are kept here and pushed into the panels; the handler is also given to rows
 * added later. Keys go first to the current panel, and only the ones it refuses may switch pages.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.PositionGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's main area: its pages of posters (the hot-recommend row, then a row for each
 * further group of type 0 of the home data) side by side. Keys go
 * to the page shown; a poster off the screen scrolls the row, and clicks go to the page's handler
 * as messages (what = page id, obj = PlayParams).
 */
public class HomeMainView extends AbsoluteLayout implements PageScrollListener {
	/** refreshData type for new home data; 1 is new category data, 2 secondary, 3 feature data. */
	public static final int DATA_HOME = 0;
	public static final int DATA_CATEGORY = 1;

	/**
	 * panels and titles are parallel lists: the title at index i names page i.
	 */
	private final List<HomePanelView> panels = new ArrayList<HomePanelView>();
	private final List<String> titles = new ArrayList<String>();
	private int pageIndex = 0;
	private boolean focused = false;
	private Handler mainHandler;

	public HomeMainView(Context context) {
		super(context);
		// The hot row is always page 0, at x 0.
		PosterFocusRow hotRow = new PosterFocusRow(context, this);
		panels.add(hotRow);
		titles.add("热门推荐");
		addView(hotRow, new AbsoluteLayout.LayoutParams(3332, LayoutParams.MATCH_PARENT, 0, 0));
		addRows();
	}

	/** Adds a page after the others for each further group of type 0 of the home data (a row of its own). */
	private void addRows() {
		// Asks for the group at index panels.size(), so each new row takes the next page index,
		// and stops at the first null; e.g. with only the hot row it asks for 1, then 2, and so
		// on. A later call picks up after the last row, so refreshData adds only groups that were
		// not there before.
		for (PositionGroup group; (group = RequestHelper.getInstance().getSpecialHome(panels.size())) != null;) {
			PosterFocusRow row = new PosterFocusRow(getContext(), this, panels.size());
			// mainHandler is null until setMainHandler runs; that call later gives the handler to
			// every panel.
			row.setMessageHandler(mainHandler);
			// x is computed before the row joins panels, so page n sits at 3332 × n.
			addView(row, new AbsoluteLayout.LayoutParams(3332, LayoutParams.MATCH_PARENT, 3332 * panels.size(), 0));
			panels.add(row);
			titles.add(group.title);
		}
	}

	/** Shows new data of the given kind; the poster rows rebuild from the home data. */
	public void refreshData(int type) {
		for (HomePanelView panel : panels) {
			if (panel instanceof PosterFocusRow)
				((PosterFocusRow) panel).reloadIfNeeded(false);
		}
		addRows();
	}

	public void setMainHandler(Handler handler) {
		mainHandler = handler;
		for (HomePanelView panel : panels)
			panel.setMessageHandler(handler);
	}

	public HomeMainStatus getHomePageConPara() {
		HomeMainStatus status = new HomeMainStatus();
		status.pageIndex = pageIndex;
		// May be -1 when the current page has never had a poster focused.
		status.focusIndex = getCurrentView().currentIndex;
		status.focused = focused;
		return status;
	}

	/** Restores a kept state; null keeps the first page. */
	public void setHomeStatus(HomeMainStatus status) {
		if (status == null)
			return;
		// selectPage runs under the old focus flag and setFocus then applies the kept one, so
		// focus ends up on the restored page.
		selectPage(status.pageIndex, status.focusIndex);
		setFocus(status.focused);
	}

	/** Titles of the pages, for voice commands. */
	public List getIndexStringList() {
		return titles;
	}

	public HomePanelView getCurrentView() {
		return panels.get(pageIndex);
	}

	public HomePanelView getNextView() {
		return panels.get(getNextIndex());
	}

	public int getNextIndex() {
		// Clamped, so on the last page the next page is the current one.
		return Math.min(pageIndex + 1, panels.size() - 1);
	}

	public boolean isLastPage() {
		return pageIndex == panels.size() - 1;
	}

	/** Shows page index with the focus on its poster focus. */
	public void selectPage(int index, int focus) {
		// An index out of range leaves both the page and the focus unchanged.
		if (index < 0 || index >= panels.size())
			return;
		HomePanelView old = getCurrentView();
		// The old page releases focus only when this view held it.
		if (focused)
			old.releaseFocus();
		pageIndex = index;
		HomePanelView panel = getCurrentView();
		// A focus index out of range keeps the panel's own currentIndex.
		if (focus >= 0 && focus < panel.itemViews.size())
			panel.currentIndex = focus;
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) panel.getLayoutParams();
		// Duration 0 makes this a jump; e.g. page 2 at x 6664 gives translationX -6664.
		ViewPropertyAnimator.animate(this).translationX(-lp.x).setDuration(0);
		if (focused)
			panel.requestFocus(0, null);
	}

	public void setFocus(boolean hasFocus) {
		focused = hasFocus;
		if (hasFocus)
			getCurrentView().requestFocus(View.FOCUS_RIGHT, null);
		else
			getCurrentView().releaseFocus();
	}

	/** Scrolls the shown page: 0 to its start, 1 to its end. */
	@Override
	public void onPageChange(int page) {
		HomePanelView panel = getCurrentView();
		int start = ((AbsoluteLayout.LayoutParams) panel.getLayoutParams()).x;
		// end adds only the part of the row wider than the scaled 1280 screen; e.g. a 2000 px row
		// at scale 1 gives end = start + 720, and a shorter row gives end = start.
		int end = start + Math.max(0, panel.getVisualWidth() - ScreenScaler.scale(1280));
		// Unlike selectPage, this scroll is animated over 300 ms.
		ViewPropertyAnimator.animate(this).translationX(-(page == 0 ? start : end)).setDuration(300);
	}

	/**
	 * Keys go to the page shown. Left and right off its ends move to the neighbour page; any other
	 * unused key (down, for one) returns false, so the home page moves the focus on.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The panel sees every key first, key-up events included.
		if (getCurrentView().dispatchKeyEvent(event))
			return true;
		// Key-up events the panel did not take are never used to switch pages.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && !isLastPage()) {
			// The new page is entered with focus index 0.
			selectPage(pageIndex + 1, 0);
			return true;
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && pageIndex > 0) {
			// Going back also asks for focus index 0, not for the last poster of the previous
			// page.
			selectPage(pageIndex - 1, 0);
			return true;
		}
		return false;
	}
}
