/*
 * Abstract base of the home pages: subclasses fill itemViews and itemNames in the same order and
 * implement moveFocusTo, handleSelect and getVisualWidth. Taking focus runs requestFocus, then
 * moveFocusTo, then setItemFocus on itemViews[currentIndex]; releaseFocus unmarks that poster and
 * hides the frame 100 ms later unless focus has come back. A voice command looks a title up in
 * itemNames and uses its index in itemViews.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.HorizontalPosterView;
import com.quadarix.baseCtrl.MoviePosterView;
import com.quadarix.baseCtrl.TvShowPosterView;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the home main view: a row of posters with one focus frame. Subclasses lay out the
 * posters and place the frame; this class keeps the focus state, answers voice commands by poster
 * title and sends clicks to the page's message handler.
 */
public abstract class HomePanelView extends RelativeLayout {
	/**
	 * -1 means no poster has been chosen yet; moveFocusTo is expected to set a valid index.
	 */
	int currentIndex = -1;
	/**
	 * Raw lists: the title at index i of itemNames belongs to the view at index i of itemViews.
	 */
	ArrayList itemViews = new ArrayList();
	ArrayList itemNames = new ArrayList();
	View focusView;
	/**
	 * Read from ScreenScaler once, when the panel is built.
	 */
	float scale = ScreenScaler.scale;
	boolean hasFocus = false;
	/** Receives the panel when its posters are rebuilt, so the main view lays out again. */
	final VisibilityHost visibilityHost = new VisibilityHost();
	Handler messageHandler;
	/** Hides the focus frame a moment after the panel lost the focus. */
	final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			// hasFocus is checked again because focus may have returned during the delay.
			if (!hasFocus && focusView != null)
				focusView.setVisibility(INVISIBLE);
		}
	};
	private boolean intercepted = false;

	/** Lays the main view out again when a panel's width changed. */
	static class VisibilityHost {
		void register(View panel) {
			// Does nothing when the panel has no parent View.
			if (panel.getParent() instanceof View)
				((View) panel.getParent()).requestLayout();
		}
	}

	public HomePanelView(Context context) {
		super(context);
	}

	/** Puts the focus on the first (FOCUS_RIGHT) or last (FOCUS_LEFT) poster. */
	protected abstract void moveFocusTo(int direction);

	/** Acts on the focused poster; false when nothing was sent. */
	protected abstract boolean handleSelect();

	/** Width of the whole row, in pixels. */
	public abstract int getVisualWidth();

	/** While true (the main view scrolls), keys are swallowed. */
	public boolean isIntercepted() {
		return intercepted;
	}

	void setIntercepted(boolean intercepted) {
		this.intercepted = intercepted;
	}

	void setItemFocus(boolean focus, View view) {
		// Only these three poster types are marked; any other view is ignored.
		if (view instanceof HorizontalPosterView)
			((HorizontalPosterView) view).setFocus(focus);
		else if (view instanceof MoviePosterView)
			((MoviePosterView) view).setFocus(focus);
		else if (view instanceof TvShowPosterView)
			((TvShowPosterView) view).setFocus(focus);
	}

	/** Takes the focus, entering from the given side. */
	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// Cancels a pending hide, so a quick return of the focus keeps the frame showing.
		removeCallbacks(hideRunnable);
		hasFocus = true;
		// An empty row still reports true and keeps the focus, with nothing marked.
		if (itemViews.isEmpty())
			return true;
		moveFocusTo(direction);
		// Relies on moveFocusTo leaving currentIndex inside itemViews.
		setItemFocus(true, (View) itemViews.get(currentIndex));
		return true;
	}

	/** Gives the focus up; the frame hides shortly after. */
	public void releaseFocus() {
		hasFocus = false;
		// Range check, since currentIndex may still be -1.
		if (currentIndex >= 0 && currentIndex < itemViews.size())
			setItemFocus(false, (View) itemViews.get(currentIndex));
		// The 100 ms delay lets a requestFocus that follows at once cancel the hide.
		postDelayed(hideRunnable, 100);
	}

	public void setMessageHandler(Handler handler) {
		this.messageHandler = handler;
	}

	public boolean hasVoiceItem(String text) {
		return itemNames.contains(text);
	}

	/** Opens the poster whose title was spoken; false when none has it. */
	public boolean performVoiceItem(String text) {
		int index = itemNames.indexOf(text);
		// Also rejects titles whose index has no matching view.
		if (index < 0 || index >= itemViews.size())
			return false;
		if (currentIndex >= 0 && currentIndex < itemViews.size())
			setItemFocus(false, (View) itemViews.get(currentIndex));
		currentIndex = index;
		// The chosen index changes even without focus, but the poster is marked only while the
		// panel holds focus.
		if (hasFocus)
			setItemFocus(true, (View) itemViews.get(currentIndex));
		// The result is the subclass's answer about whether anything was sent.
		return handleSelect();
	}

	public List getVoiceData() {
		return itemNames;
	}
}
