/*
 * Drives a five-cell poster strip over a PagedDataSource with three indices: the playing item
 * (highlighted), the focused item and the first item in view. handleKeyDown moves the focus and
 * scrolls the view, and refreshScroll rebinds every cell, asking the source to load any page still
 * missing. Playing goes through select, which needs the item loaded; when it is not, play records
 * the index as pending and loads its page, and onPageReady finishes the selection once the source
 * calls back. The constructor registers itself as the source's callback before resetting it, so
 * the first pages arrive through onPageReady.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.RecommendPosterItemView;
import com.quadarix.live.support.BaseExhibitionHandler;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;

/**
 * The pause strip's content: a row of posters over the items of a PagedDataSource. Left and right
 * move the focus (loading pages as needed), OK plays the focused item.
 */
class PauseExhibitionListener extends BaseExhibitionHandler implements DataLoadCallback {
	private static final int VISIBLE = 5;
	private final Context context;
	private final PagedDataSource source;
	private final PauseInfoListener listener;
	private final RecommendPosterItemView[] cells = new RecommendPosterItemView[VISIBLE];
	/**
	 * Index highlighted as playing; package-visible, and changed by select and setPlayingSid.
	 */
	int playingIndex;
	private int focusIndex;
	private int firstIndex;
	/**
	 * Index play is waiting on a page for, or -1; onPageReady plays it only while the focus is
	 * still there.
	 */
	private int pendingIndex = -1;

	PauseExhibitionListener(Context context, PlayParams params, PagedDataSource source, PauseInfoListener listener) {
		this.context = context;
		this.source = source;
		this.listener = listener;
		this.playingIndex = Math.max(0, params.playIndex);
		this.focusIndex = playingIndex;
		// Centres the playing item where possible: playIndex 7 gives a first index of 5, so the
		// cells show 5..9; playIndex 0 or 1 gives 0.
		this.firstIndex = Math.max(0, playingIndex - VISIBLE / 2);
		source.setCallback(this);
		source.reset(true);
	}

	/**
	 * Plays the item after the playing one (the player calls it at an item's end and on a play
	 * error); false when there is none.
	 */
	boolean hasNext() {
		// Short-circuits at the last item; play returns true even when it has only requested a
		// page.
		return playingIndex + 1 < source.getCount() && play(playingIndex + 1);
	}

	/** Plays the item before the playing one; false when there is none. */
	boolean hasPrevious() {
		return playingIndex > 0 && play(playingIndex - 1);
	}

	private boolean play(int index) {
		focusIndex = index;
		firstIndex = Math.max(0, index - VISIBLE / 2);
		if (select())
			return true;
		if (source.isPageLoaded(index))
			return select();
		pendingIndex = index;
		// Reports success now; the item starts playing later from onPageReady, unless the focus
		// has moved away by then.
		source.loadPage(index);
		return true;
	}

	/** Marks the item with this video id as the one playing, when it is loaded. */
	void setPlayingSid(String sid) {
		for (int i = 0; i < source.getCount(); i++) {
			// Only loaded pages are searched, so a sid on an unloaded page leaves playingIndex
			// unchanged.
			ProgramItem item = source.isPageLoaded(i) ? source.getItem(i) : null;
			if (item != null && sid != null && sid.equals(item.sid)) {
				playingIndex = i;
				return;
			}
		}
	}

	ArrayList<String> getVisibleTitles() {
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = firstIndex; i < firstIndex + VISIBLE && i < source.getCount(); i++) {
			ProgramItem item = source.getItem(i);
			if (item != null)
				titles.add(item.title);
		}
		return titles;
	}

	/** Plays the visible item with this title; false when none has it. */
	boolean selectTitle(String title) {
		for (int i = firstIndex; i < firstIndex + VISIBLE && i < source.getCount(); i++) {
			ProgramItem item = source.getItem(i);
			if (item != null && item.title != null && item.title.equals(title)) {
				focusIndex = i;
				select();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onPageReady(int position) {
		// resetLoading is called before refreshScroll, which can issue further loadPage calls.
		source.resetLoading();
		refreshScroll();
		// The pending index is cleared only when the selection succeeds, so a page that did not
		// contain it leaves it waiting for the next callback.
		if (pendingIndex >= 0 && pendingIndex == focusIndex && select())
			pendingIndex = -1;
	}

	@Override
	protected void buildViews() {
		for (int i = 0; i < VISIBLE; i++) {
			cells[i] = new RecommendPosterItemView(context);
			rootLayout.addView(cells[i], new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		}
	}

	@Override
	protected void refreshScroll() {
		if (rootLayout == null)
			return;
		// Each cell takes a fifth of the viewport width, placed side by side from the left edge.
		int width = viewportWidth / VISIBLE;
		for (int i = 0; i < VISIBLE; i++) {
			cells[i].setLayoutParams(new AbsoluteLayout.LayoutParams(width, viewportHeight, i * width, 0));
			int index = firstIndex + i;
			ProgramItem item = index < source.getCount() ? source.getItem(index) : null;
			if (item == null && index < source.getCount() && !source.isPageLoaded(index))
				source.loadPage(index);
			else if (item == null && index < source.getCount())
				item = source.getItem(index); // its page came from the cache while getItem asked for it
			cells[i].setVisibility(item != null ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
			if (item != null)
				cells[i].setData(item.title, item.imgUrl, item.subtitle, null, null);
			cells[i].setHighlight(index == playingIndex);
		}
		refreshFocus();
	}

	@Override
	protected void refreshFocus() {
		if (rootLayout == null)
			return;
		for (int i = 0; i < VISIBLE; i++)
			cells[i].setFocus(focused && firstIndex + i == focusIndex);
	}

	@Override
	protected boolean isNavigationKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
	}

	@Override
	protected boolean handleKeyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (focusIndex == 0)
				return false;
			focusIndex--;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (focusIndex + 1 >= source.getCount())
				return false;
			focusIndex++;
			break;
		// The remaining navigation keys, centre and enter, play the focused item.
		default:
			select();
			return true;
		}
		// Scrolls just far enough to keep the focus in view: focus 10 with first index 5 gives a
		// first index of 6.
		if (focusIndex < firstIndex)
			firstIndex = focusIndex;
		else if (focusIndex >= firstIndex + VISIBLE)
			firstIndex = focusIndex - VISIBLE + 1;
		refreshScroll();
		return true;
	}

	@Override
	protected boolean handleKeyUp(int keyCode) {
		// Every key-up is consumed, whatever the key.
		return true;
	}

	private boolean select() {
		ProgramItem item = source.getItem(focusIndex);
		// With nothing loaded at the focus nothing changes, and play falls back to loading its
		// page.
		if (item == null)
			return false;
		playingIndex = focusIndex;
		refreshScroll();
		if (listener != null)
			listener.onItemSelected(item);
		return true;
	}
}
