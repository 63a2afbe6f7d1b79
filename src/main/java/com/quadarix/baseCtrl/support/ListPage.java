/*
 * Base for key-driven lists: a root AbsoluteLayout holds a content AbsoluteLayout, which is
 * scrolled by setting its x or y to layoutConfig.scrollOffset. onShow must run before setSelection
 * or keys, because it creates itemLayout and contentLayout. A down key passes canHandleKey, then
 * handleKey moves selectedIndex and itemLayout relays out and calls onSelectionMoved. Subclasses
 * supply cells through createItemView and bindView.
 */
package com.quadarix.baseCtrl.support;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

/**
 * A scrolling list of cells shown in a ViewportView. Subclasses make and bind the cells and
 * decide how keys and moves look; itemLayout places the cells.
 */
public abstract class ListPage implements ShowListener {
	public Context context;
	public LayoutConfig layoutConfig;
	public int itemCount;
	public int selectedIndex;
	public boolean focused;
	public AbsoluteLayout rootLayout;
	public AbsoluteLayout contentLayout;
	public ListItemLayout itemLayout;

	public ListPage(Context context, LayoutConfig layoutConfig, int itemCount) {
		this.context = context;
		this.layoutConfig = layoutConfig;
		this.itemCount = itemCount;
		this.rootLayout = new AbsoluteLayout(context);
	}

	@Override
	public void onShow(ViewGroup parent) {
		if (itemLayout == null) {
			itemLayout = new ListItemLayout(this);
		}
		// The content is built on the first show only; later shows reuse it and its laid-out
		// cells.
		if (contentLayout == null) {
			initViews();
			ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
			int length = itemLayout.contentLength();
			// Grows the content along the scroll axis when an explicit contentWidth or
			// contentHeight is shorter than the items need.
			if (layoutConfig.horizontal && lp.width < length) {
				lp.width = length;
			} else if (!layoutConfig.horizontal && lp.height < length) {
				lp.height = length;
			}
		}
		// Detached from any earlier parent first, since a view can have only one parent.
		if (rootLayout.getParent() != null) {
			((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
		}
		parent.addView(rootLayout, new ViewGroup.LayoutParams(layoutConfig.viewWidth, layoutConfig.viewHeight));
		// Re-selects the stored index with a fresh offset, which lays out the cells.
		setSelection(selectedIndex);
	}

	@Override
	public void setFocus(boolean focused) {
		this.focused = focused;
		refreshViews();
	}

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// A down key counts as handled only when the page accepts it and the move succeeds; a
			// move blocked at an end returns false so the caller can act on it.
			return canHandleKey(keyCode) && handleKey(keyCode);
		}
		return event.getAction() == KeyEvent.ACTION_UP && handleKeyUp(keyCode);
	}

	@Override
	public int getOffset() {
		return layoutConfig.scrollOffset;
	}

	@Override
	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public void setSelection(int index) {
		// The offset is computed from 0, so the item is placed as if the list had just been shown.
		setSelection(itemLayout.computeOffset(-1, index), index);
	}

	@Override
	public void setSelection(int offset, int index) {
		selectedIndex = index;
		layoutConfig.scrollOffset = offset;
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) contentLayout.getLayoutParams();
		if (layoutConfig.horizontal) {
			lp.x = offset;
		} else {
			lp.y = offset;
		}
		contentLayout.setLayoutParams(lp);
		itemLayout.layoutItems(offset, index);
	}

	@Override
	public boolean isAtStart() {
		return itemLayout == null || itemLayout.isAtStart();
	}

	@Override
	public boolean isAtEnd() {
		return itemLayout == null || itemLayout.isAtEnd();
	}

	public abstract ListItemView createItemView();

	public abstract void bindView(ListItemView convertView, int position);

	public void updateViewState(ListItemView convertView, int position, boolean selected) {
		// By default only the selected item of a focused page gets state 1.
		convertView.setState(selected && focused ? 1 : 0);
	}

	/** Called after a move; lastPos and newPos are the old and new content offsets. */
	public void onSelectionMoved(ListItemView lastView, ListItemView newView, int lastPos, int newPos) {
		// moveSelection has already stored the new offset; an override that skips this leaves the
		// content unscrolled although scrollOffset changed.
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) contentLayout.getLayoutParams();
		if (layoutConfig.horizontal) {
			lp.x = newPos;
		} else {
			lp.y = newPos;
		}
		contentLayout.setLayoutParams(lp);
	}

	protected boolean canHandleKey(int keyCode) {
		if (layoutConfig.horizontal) {
			return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
	}

	/** Moves the selection one item back or forward; false at either end. */
	protected boolean handleKey(int keyCode) {
		int last = selectedIndex;
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			if (last <= 0) {
				return false;
			}
			selectedIndex = last - 1;
		} else {
			// Any key other than LEFT or UP counts as forward here, so canHandleKey must filter
			// keys first.
			if (last + 1 >= itemCount) {
				return false;
			}
			selectedIndex = last + 1;
		}
		itemLayout.moveSelection(last, selectedIndex);
		return true;
	}

	protected boolean handleKeyUp(int keyCode) {
		return false;
	}

	protected void initViews() {
		contentLayout = new AbsoluteLayout(context);
		int length = itemLayout.contentLength();
		// An explicit content size wins; otherwise the scroll axis gets the items' length and the
		// other axis the view size.
		int width = layoutConfig.contentWidth > 0 ? layoutConfig.contentWidth : layoutConfig.horizontal ? length : layoutConfig.viewWidth;
		int height = layoutConfig.contentHeight > 0 ? layoutConfig.contentHeight : layoutConfig.horizontal ? layoutConfig.viewHeight : length;
		rootLayout.addView(contentLayout, new AbsoluteLayout.LayoutParams(width, height, 0, 0));
	}

	protected void refreshViews() {
		if (itemLayout != null) {
			itemLayout.refresh();
		}
	}
}
