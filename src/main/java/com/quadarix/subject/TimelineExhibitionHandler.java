/*
 * Keeps one wide AbsoluteLayout that holds a slot for every item and slides it left by
 * scrollOffset. Only items within about one slot of the visible window get views, and those views
 * are taken from and given back to an ItemCache. selectIndex updates the index and offset, then
 * refreshScroll builds or drops views before refreshFocus marks the one selected view. Key presses
 * go through handleKeyDown, and only that path reports the selection to the owner.
 */
package com.quadarix.subject;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.NewsAlbumPosterView;
import com.quadarix.baseView.TimelineSubjectView;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.live.support.BaseExhibitionHandler;
import com.quadarix.live.support.ItemCache;
import com.quadarix.model.NewsItem;
import com.quadarix.model.SubjectInfo;

import java.util.Iterator;
import java.util.Map;

/**
 * Horizontal news timeline of a subject: one NewsAlbumPosterView per news item, views only for
 * the items near the window. LEFT/RIGHT move the selection and report it to the subject view.
 */
public class TimelineExhibitionHandler extends BaseExhibitionHandler {
	private final TimelineSubjectView owner;
	private final SubjectInfo data;
	private final ItemCache itemViews = new ItemCache();
	private final int itemWidth = ScreenScaler.scale(260);
	private final int itemHeight = ScreenScaler.scale(240);
	/**
	 * Slot pitch is 10 units (before scaling) wider than itemWidth, which leaves the gap between
	 * posters.
	 */
	private final int itemStep = ScreenScaler.scale(270);
	private final int paddingLeft = ScreenScaler.scale(80);
	private AbsoluteLayout contentLayout;
	private int selectedIndex;
	private int scrollOffset;

	public TimelineExhibitionHandler(TimelineSubjectView owner, SubjectInfo data) {
		this.owner = owner;
		this.data = data;
	}

	/** Selects an item without reporting it back. */
	public void selectIndex(int index) {
		if (index < 0 || index >= data.items.size()) {
			return;
		}
		selectedIndex = index;
		int x = paddingLeft + index * itemStep;
		// Example at scale 1, viewport 1280, offset 0, index 4: x is 1160, and 1160 + 260 + 80 =
		// 1500 passes 1280, so the offset becomes 220. Going back to index 0 gives 80 - 80 = 0 <
		// 220, so the offset returns to 0.
		if (x - paddingLeft < scrollOffset) {
			scrollOffset = x - paddingLeft;
		} else if (viewportWidth > 0 && x + itemWidth + paddingLeft > scrollOffset + viewportWidth) {
			scrollOffset = x + itemWidth + paddingLeft - viewportWidth;
		}
		refreshScroll();
		refreshFocus();
	}

	@Override
	protected void buildViews() {
		contentLayout = new AbsoluteLayout(rootLayout.getContext());
		// The width covers padding on both sides; 10 items at scale 1 give 160 + 2700 = 2860.
		int width = 2 * paddingLeft + data.items.size() * itemStep;
		rootLayout.addView(contentLayout, new AbsoluteLayout.LayoutParams(width, itemHeight, 0, ScreenScaler.scale(300)));
	}

	@Override
	protected void refreshScroll() {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) contentLayout.getLayoutParams();
		lp.x = -scrollOffset;
		contentLayout.setLayoutParams(lp);
		int count = data.items.size();
		// Integer division plus one spare slot on each side. Offset 220 with viewport 1280 gives
		// first = max(0, 140/270 - 1) = 0 and last = 1500/270 + 1 = 6, capped at count - 1. With
		// no items last is -1, so nothing is built.
		int first = Math.max(0, (scrollOffset - paddingLeft) / itemStep - 1);
		int last = Math.min(count - 1, (scrollOffset + Math.max(viewportWidth, itemStep)) / itemStep + 1);
		Iterator<Map.Entry<Integer, View>> it = itemViews.entryIterator();
		while (it.hasNext()) {
			Map.Entry<Integer, View> entry = it.next();
			// Views outside the window are detached, handed back to the cache and their entries
			// removed through the iterator itself.
			if (entry.getKey() < first || entry.getKey() > last) {
				contentLayout.removeView(entry.getValue());
				itemViews.recycle(entry.getValue());
				it.remove();
			}
		}
		for (int i = first; i <= last; i++) {
			if (!itemViews.contains(i)) {
				NewsAlbumPosterView view = (NewsAlbumPosterView) itemViews.obtain();
				if (view == null) {
					view = new NewsAlbumPosterView(rootLayout.getContext());
				}
				view.setData((NewsItem) data.items.get(i));
				// -1 marks the first item, 1 the last and 0 the others; a single item counts as
				// first.
				view.setFirstOrLast(i == 0 ? -1 : i == count - 1 ? 1 : 0);
				// New views start unfocused; selectIndex calls refreshFocus after refreshScroll,
				// and that call lights the selected one.
				view.setFocus(false);
				contentLayout.addView(view, new AbsoluteLayout.LayoutParams(itemWidth, itemHeight, paddingLeft + i * itemStep, 0));
				itemViews.put(i, view);
			}
		}
	}

	@Override
	protected void refreshFocus() {
		Iterator<Map.Entry<Integer, View>> it = itemViews.entryIterator();
		while (it.hasNext()) {
			Map.Entry<Integer, View> entry = it.next();
			((NewsAlbumPosterView) entry.getValue()).setFocus(focused && entry.getKey() == selectedIndex);
		}
	}

	@Override
	protected boolean isNavigationKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
	}

	@Override
	protected boolean handleKeyDown(int keyCode) {
		// Any key code other than LEFT counts as RIGHT.
		int target = selectedIndex + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
		if (target < 0 || target >= data.items.size()) {
			// Returning false at either end leaves the key unhandled.
			return false;
		}
		selectIndex(target);
		// Reported only after the view has moved; selectIndex alone never reports, so the owner
		// can call it without looping back.
		owner.onItemSelected(target);
		return true;
	}

	@Override
	protected boolean handleKeyUp(int keyCode) {
		return false;
	}
}
