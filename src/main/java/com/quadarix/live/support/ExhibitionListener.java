/*
 * Contract between an ExhibitionView and the content it hosts: the view drives attach, size, focus
 * and key calls, and clear removes the content; BaseExhibitionHandler implements it.
 */
package com.quadarix.live.support;

import android.view.KeyEvent;

/**
 * Content of an ExhibitionView: it builds its views into the view, follows the view's size and
 * focus state and handles its keys.
 */
public interface ExhibitionListener {
	/** Builds the content into the view; width and height are 0 while not yet known. */
	void attach(ExhibitionView view, int width, int height, boolean focused);

	void clear(ExhibitionView view);

	/** Called with the view's size when it is known or changes. */
	void setScrollState(ExhibitionView view, int width, int height);

	void setFocus(ExhibitionView view, boolean focused);

	boolean onKeyEvent(ExhibitionView view, KeyEvent event);
}
