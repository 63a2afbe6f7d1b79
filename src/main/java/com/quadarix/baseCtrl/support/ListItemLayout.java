/*
 * Virtualises a ListPage's cells: positions come from item size, spacing and start padding, only
 * items in view plus one on each side get views, and views leaving that range go to a spare list
 * for reuse. Each method reads the page's LayoutConfig, itemCount and selection directly, so those
 * must be current before a call.
 */
package com.quadarix.baseCtrl.support;

import android.util.SparseArray;
import android.view.View;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;

/**
 * Places the cells of a ListPage in its content layout: it keeps views only for the items in or
 * next to the visible window, reuses the others, and works out the scroll offset that shows an
 * item.
 */
public class ListItemLayout {
	private final ListPage page;
	private final SparseArray<ListItemView> views = new SparseArray<ListItemView>();
	private final ArrayList<ListItemView> spare = new ArrayList<ListItemView>();

	public ListItemLayout(ListPage page) {
		this.page = page;
	}

	private int itemSize() {
		LayoutConfig c = page.layoutConfig;
		return c.horizontal ? c.itemWidth : c.itemHeight;
	}

	private int itemStart(int position) {
		LayoutConfig c = page.layoutConfig;
		// E.g. paddingTop 10, item height 56, spacing 4: item 2 starts at 10 + 2×60 = 130.
		return (c.horizontal ? c.paddingLeft : c.paddingTop) + position * (itemSize() + c.itemSpacing);
	}

	private int viewSize() {
		LayoutConfig c = page.layoutConfig;
		return c.horizontal ? c.viewWidth : c.viewHeight;
	}

	private int endPadding() {
		LayoutConfig c = page.layoutConfig;
		return c.horizontal ? c.paddingRight : c.paddingBottom;
	}

	/** Length of the whole content along the scroll direction. */
	int contentLength() {
		// The last item has no spacing after it, so one spacing is taken back: 3 items of 56 with
		// spacing 4 and no padding give 176.
		return itemStart(page.itemCount) - page.layoutConfig.itemSpacing + endPadding();
	}

	/**
	 * The content offset that shows item {@code to} whole, moving as little as possible from the
	 * current offset; with {@code from} below 0 it starts from offset 0.
	 */
	public int computeOffset(int from, int to) {
		// Starting from the current offset keeps a move minimal; a fresh selection starts from 0
		// so an old scroll does not affect it.
		int offset = from < 0 ? 0 : page.layoutConfig.scrollOffset;
		int start = itemStart(to);
		int end = start + itemSize();
		LayoutConfig c = page.layoutConfig;
		int startPadding = c.horizontal ? c.paddingLeft : c.paddingTop;
		// A start hidden before the start padding shifts the content so the item starts there; an
		// end past the view minus end padding makes it end there. E.g. view 480, item ending at
		// 536, offset 0 gives -56.
		if (start + offset < startPadding) {
			offset = startPadding - start;
		} else if (end + offset > viewSize() - endPadding()) {
			offset = viewSize() - endPadding() - end;
		}
		// Positive offsets are clamped to 0 so the content never starts past its top or left edge.
		return offset > 0 ? 0 : offset;
	}

	/** Lays out the items visible at this offset (plus one on each side) and sets their states. */
	public void layoutItems(int offset, int selected) {
		int step = itemSize() + page.layoutConfig.itemSpacing;
		int first = 0;
		int last = page.itemCount - 1;
		if (step > 0) {
			// E.g. step 60, offset -120, view 480, no padding: first = 120/60 − 1 = 1, last =
			// (120+480)/60 + 1 = 11, capped at itemCount − 1.
			first = Math.max(0, (-offset - itemStart(0)) / step - 1);
			last = Math.min(page.itemCount - 1, (-offset + viewSize()) / step + 1);
		}
		// Walks backwards because removeAt shifts the later entries of the SparseArray.
		for (int i = views.size() - 1; i >= 0; i--) {
			int position = views.keyAt(i);
			if (position < first || position > last) {
				ListItemView view = views.valueAt(i);
				page.contentLayout.removeView((View) view);
				views.removeAt(i);
				spare.add(view);
			}
		}
		LayoutConfig c = page.layoutConfig;
		for (int position = first; position <= last; position++) {
			ListItemView view = views.get(position);
			// Only new views are bound; kept views keep their data and just get their state
			// updated below.
			if (view == null) {
				view = spare.isEmpty() ? page.createItemView() : spare.remove(spare.size() - 1);
				int x = c.horizontal ? itemStart(position) : c.paddingLeft;
				int y = c.horizontal ? c.paddingTop : itemStart(position);
				page.contentLayout.addView((View) view, new AbsoluteLayout.LayoutParams(c.itemWidth, c.itemHeight, x, y));
				views.put(position, view);
				page.bindView(view, position);
			}
			page.updateViewState(view, position, position == selected);
		}
	}

	/** Moves the selection from one item to another, scrolling the content if needed. */
	public void moveSelection(int from, int to) {
		int oldOffset = page.layoutConfig.scrollOffset;
		int newOffset = computeOffset(from, to);
		page.layoutConfig.scrollOffset = newOffset;
		layoutItems(newOffset, to);
		page.onSelectionMoved(views.get(from), views.get(to), oldOffset, newOffset);
	}

	/** The view of an item, or null while the item is not laid out. */
	public ListItemView getItemView(int position) {
		return views.get(position);
	}

	public boolean isAtStart() {
		return page.layoutConfig.scrollOffset >= 0;
	}

	public boolean isAtEnd() {
		return page.itemCount == 0 || itemStart(page.itemCount - 1) + itemSize() + page.layoutConfig.scrollOffset <= viewSize() - endPadding();
	}

	/** Binds every laid-out item again and refreshes its state. */
	public void refresh() {
		for (int i = 0; i < views.size(); i++) {
			int position = views.keyAt(i);
			page.bindView(views.valueAt(i), position);
			page.updateViewState(views.valueAt(i), position, position == page.selectedIndex);
		}
	}
}
