/*
 * Vertical actor page: a LinearLayout holds a header line, a short-video line, a poster grid and a
 * page indicator, and a Scroller scrolls it as a whole. The programs list is cut into pages of two
 * rows of columnCount posters, and each page is handed to the grid with setShowPage. focusedView
 * records the part with focus; the grid gets all keys while focused, and otherwise up and down
 * move between parts. Page changes are reported to the ScrollPageListener.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.quadarix.baseCtrl.MarqueeText;
import com.quadarix.baseView.detailsPage.actor.ActorLoadListener;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.ActorInfo;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;

/**
 * An actor's page scrolled vertically: the actor's header, a line of short videos and the album of
 * programs, two rows a page with a page indicator. OK on a program sends it to the handler
 * (message 1); up and down move the focus between the parts and scroll them into view.
 */
public class ActorAlbumScrollView extends RelativeLayout implements FocusCallback {
	/** Shows "page / count" of the album. */
	static class PageIndicator extends TextView {
		PageIndicator(Context context) {
			super(context);
		}

		void setPage(int page, int count) {
			// Shown one-based: page 0 of 3 reads 1/3, and with no pages the text is empty.
			setText(count > 0 ? page + 1 + "/" + count : "");
		}
	}

	final Scroller scroller;
	final ListPosterLayoutView albumGrid;
	final ListPosterLayoutView albumListView;
	final PageIndicator pageIndicator;
	MarqueeText headerView;
	MarqueeText extraVideoView;
	View focusedView;
	Handler handler;
	Object pageParams;
	int currentPage;
	int pageCount;
	int lastPageIndex;
	/**
	 * Posters per row; a page holds 2 × columnCount, so 10 by default.
	 */
	int columnCount = 5;
	private final LinearLayout content;
	private ArrayList programs = new ArrayList();
	private ArrayList shortVideos = new ArrayList();
	private PageChangeListener pageListener = new ActorAlbumPageListener(this, 0, programs);
	private ScrollPageListener scrollPageListener;
	private ActorLoadListener loadListener;
	private boolean autoFocus = true;

	public ActorAlbumScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		headerView = text(context, 30);
		content.addView(headerView);
		extraVideoView = text(context, 26);
		content.addView(extraVideoView);
		albumGrid = new ListPosterLayoutView(context);
		albumListView = albumGrid;
		content.addView(albumGrid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenScaler.scale(620)));
		pageIndicator = new PageIndicator(context);
		pageIndicator.setTextColor(Color.parseColor("#80efefef"));
		content.addView(pageIndicator);
		albumGrid.applyPosterType(2, columnCount, 0, "");
		albumGrid.setCallbacks(this, new ActorAlbumSelectListener(this));
		// The grid is the first focused part, and moveFocus down and reset return focus to it.
		focusedView = albumGrid;
	}

	private static MarqueeText text(Context context, int size) {
		MarqueeText text = new MarqueeText(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(size));
		text.setTextColor(Color.parseColor("#efefef"));
		return text;
	}

	/** Shows an actor: the header and the first album page. */
	public void setData(ActorInfo info) {
		headerView.setText(info.name + "  " + info.intro);
		programs = info.programs;
		// Rebuilt with the new list and size, because the previous listener was given the old
		// list.
		pageListener = new ActorAlbumPageListener(this, programs.size(), programs);
		// Ceiling division: 23 programs at 10 a page give (23+9)/10 = 3 pages; no programs give 0.
		pageCount = (programs.size() + 2 * columnCount - 1) / (2 * columnCount);
		currentPage = 0;
		lastPageIndex = 0;
		albumGrid.reset();
		// subList is copied into a new ArrayList so the page does not stay a view of programs.
		albumGrid.setShowPage(0, 0, pageCount, new ArrayList(programs.subList(0, Math.min(2 * columnCount, programs.size()))));
		pageIndicator.setPage(0, pageCount);
		pageChanged();
		// The empty callback fires after the empty page is shown and before any auto focus.
		if (programs.isEmpty() && loadListener != null)
			loadListener.onEmpty();
		if (autoFocus)
			setFocus(true);
	}

	/** The actor's short videos, shown as a line of titles. */
	public void setShortVideoData(ArrayList list) {
		shortVideos = list != null ? list : new ArrayList();
		StringBuilder titles = new StringBuilder();
		for (Object item : shortVideos)
			titles.append(((ProgramItem) item).title).append("    ");
		extraVideoView.setText(titles.toString());
	}

	/** Titles of the album page shown, for voice commands; null when notEmpty and there are none. */
	public ArrayList<String> getVideoList(boolean notEmpty) {
		ArrayList<String> titles = new ArrayList<String>();
		// Reads programs by page index, not from the grid: page 1 with 5 columns covers indexes 10
		// to 19.
		int from = currentPage * 2 * columnCount;
		for (int i = from; i < from + 2 * columnCount && i < programs.size(); i++)
			titles.add(((ProgramItem) programs.get(i)).title);
		return notEmpty && titles.isEmpty() ? null : titles;
	}

	public void setShouldAutoFocus(boolean autoFocus) {
		this.autoFocus = autoFocus;
	}

	public void setScrollPageListener(ScrollPageListener listener) {
		this.scrollPageListener = listener;
	}

	private void pageChanged() {
		if (scrollPageListener != null)
			scrollPageListener.onPageChanged(currentPage, pageCount);
	}

	public void setHanlder(Handler handler) {
		this.handler = handler;
	}

	public void setCb(ActorLoadListener listener) {
		this.loadListener = listener;
	}

	/** Opens the program at index of the album, as OK on it would. */
	public void selectItem(int index) {
		// Out-of-range indexes, or no handler, are ignored; message 1 carries the program as its
		// obj.
		if (index >= 0 && index < programs.size() && handler != null)
			handler.sendMessage(handler.obtainMessage(1, programs.get(index)));
	}

	public void scrollToPage(int pageNum, boolean isBack) {
		// Out-of-range pages are ignored, so an empty album with pageCount 0 never changes page.
		if (pageNum < 0 || pageNum >= pageCount)
			return;
		currentPage = pageNum;
		lastPageIndex = pageNum;
		// The last page may be short: with 23 programs page 2 shows indexes 20 to 22.
		int to = Math.min((pageNum + 1) * 2 * columnCount, programs.size());
		albumGrid.setShowPage(0, pageNum, pageCount, new ArrayList(programs.subList(pageNum * 2 * columnCount, to)));
		pageIndicator.setPage(pageNum, pageCount);
		pageChanged();
	}

	public void setFocus(boolean focus) {
		if (focusedView == albumGrid)
			albumGrid.setFocus(focus);
		else if (focusedView == extraVideoView)
			setExtraVieoFocus(focus);
		else
			headerView.setFocus(focus);
	}

	void setExtraVieoFocus(boolean focus) {
		extraVideoView.setFocus(focus);
		extraVideoView.setBackgroundColor(focus ? 0x33efefef : 0);
	}

	/** Moves the focus up or down one part; false at the top or bottom. */
	public boolean moveFocus(boolean isUp) {
		if (isUp) {
			if (focusedView == albumGrid) {
				// Up from the grid goes to the page listener; true comes back only if focusedView
				// is no longer the grid after that call.
				pageListener.onPageScroll(1, -1);
				return focusedView != albumGrid;
			}
			if (focusedView == extraVideoView) {
				setExtraVieoFocus(false);
				focusedView = headerView;
				headerView.setFocus(true);
				scrollByOffset(-scroller.getFinalY());
				return true;
			}
			return false;
		}
		// Down from an upper part goes straight to the grid and scrolls so the grid's top sits at
		// the view's top.
		if (focusedView == albumGrid)
			return false;
		setFocus(false);
		focusedView = albumGrid;
		albumGrid.setFocus(true);
		scrollByOffset(albumGrid.getTop() - scroller.getFinalY());
		return true;
	}

	void scrollByOffset(int dy) {
		// Starts from the previous target, not the current position, so a running scroll is cut
		// short and the new one chains from its end; each lasts 300 ms.
		scroller.startScroll(0, scroller.getFinalY(), 0, dy, 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Runs each frame while the scroller is active; the inner content is scrolled, so this
		// view itself does not move.
		if (scroller.computeScrollOffset()) {
			content.scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}

	public void reset(boolean keepData) {
		scroller.forceFinished(true);
		// The final position is reset too, since later scrolls start from getFinalY.
		scroller.setFinalY(0);
		content.scrollTo(0, 0);
		focusedView = albumGrid;
		if (!keepData) {
			programs = new ArrayList();
			albumGrid.reset();
			pageIndicator.setPage(0, 0);
		} else {
			scrollToPage(0, false);
		}
	}

	public ScrollStatus getStatus() {
		ScrollStatus status = new ScrollStatus();
		status.page = currentPage;
		status.focusIndex = albumGrid.getFocusIndex();
		status.scrollY = scroller.getFinalY();
		return status;
	}

	public void setStatus(ScrollStatus status) {
		// The page is loaded first so the grid holds its posters when the focus index is applied;
		// the scroll is then restored at once, without animation.
		scrollToPage(status.page, true);
		albumGrid.selectWallIndex(status.focusIndex);
		scroller.setFinalY(status.scrollY);
		content.scrollTo(0, status.scrollY);
	}

	/** The album's events: page changes go to the page listener, a move off its top to the parts above. */
	@Override
	public void onPageEvent(int event, int page) {
		// Only events 5 and 1 are acted on and others are dropped; event 5 also reports the page
		// to the ScrollPageListener.
		if (event == 5) {
			pageListener.onPageScroll(5, page);
			pageChanged();
		} else if (event == 1) {
			pageListener.onPageScroll(1, -1);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// While the grid has focus it receives every key, so up and down there are for the grid to
		// handle.
		if (focusedView == albumGrid)
			return albumGrid.dispatchKeyEvent(event);
		// Outside the grid, key-up and other actions are consumed without effect.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return true;
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
			return moveFocus(keyCode == KeyEvent.KEYCODE_DPAD_UP);
		// OK or ENTER on the short-video line sends message 0 with the first short video; any
		// other key returns false.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && focusedView == extraVideoView
				&& !shortVideos.isEmpty() && handler != null) {
			handler.sendMessage(handler.obtainMessage(0, shortVideos.get(0)));
			return true;
		}
		return false;
	}
}
