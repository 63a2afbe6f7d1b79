/*
 * Template for list content hosted by an ExhibitionView. It builds its views once into its own
 * root layout, re-adds that layout on each attach, tracks the size the view reports and the focus
 * flag, and forwards only navigation keys. Subclasses supply building, layout, focus styling and
 * key handling, and a size change always runs refreshScroll before refreshFocus.
 */
package com.quadarix.live.support;

import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

/**
 * Base of the scrolling lists shown in an ExhibitionView: it keeps the root layout, the window
 * size and the focus state, and turns the view's calls into the hooks that subclasses write.
 */
public abstract class BaseExhibitionHandler implements ExhibitionListener {
	public AbsoluteLayout rootLayout;
	public int viewportWidth;
	public int viewportHeight;
	public boolean focused;

	@Override
	public void attach(ExhibitionView view, int width, int height, boolean focused) {
		this.focused = focused;
		// The root layout outlives clear, so buildViews runs only on the first attach and later
		// attaches reuse the same views.
		if (rootLayout == null) {
			rootLayout = new AbsoluteLayout(view.getContext());
			buildViews();
		}
		view.addView(rootLayout, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
		if (width > 0 && height > 0) {
			// Same size as before makes setScrollState a no-op, so focus styling is refreshed here
			// instead; a new size refreshes both inside setScrollState.
			if (width == viewportWidth && height == viewportHeight) {
				refreshFocus();
			}
			setScrollState(view, width, height);
		}
	}

	@Override
	public void clear(ExhibitionView view) {
		view.removeAllViews();
	}

	@Override
	public void setScrollState(ExhibitionView view, int width, int height) {
		// An unchanged size is ignored, so repeated layout passes do not redo the layout.
		if (width != viewportWidth || height != viewportHeight) {
			viewportWidth = width;
			viewportHeight = height;
			refreshScroll();
			refreshFocus();
		}
	}

	@Override
	public void setFocus(ExhibitionView view, boolean focused) {
		this.focused = focused;
		refreshFocus();
	}

	@Override
	public boolean onKeyEvent(ExhibitionView view, KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (!isNavigationKey(keyCode)) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			return handleKeyDown(keyCode);
		}
		// Any action other than down or up is reported as not handled.
		return event.getAction() == KeyEvent.ACTION_UP && handleKeyUp(keyCode);
	}

	/** Adds the list's views to rootLayout (once, on the first attach). */
	protected abstract void buildViews();

	/** Lays out the items for the current window size. */
	protected abstract void refreshScroll();

	/** Shows the focus state on the selected item. */
	protected abstract void refreshFocus();

	protected abstract boolean isNavigationKey(int keyCode);

	protected abstract boolean handleKeyDown(int keyCode);

	protected abstract boolean handleKeyUp(int keyCode);
}
