/*
 * A five-cell title strip built on BaseExhibitionHandler. The cells show the window of titles that
 * starts at first, with the chosen title in yellow and the focused one highlighted while the
 * handler has focus. Left and right move the focus and slide the window. OK, or a match in
 * choose(String), goes through choose(), which marks the focused title as chosen, repaints and
 * reports its index to the ChoiceListener.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of titles shown in an ExhibitionView: left and right move the focus, OK reports the focused
 * index to the panel that owns it.
 */
public class TitleStripHandler extends com.quadarix.live.support.BaseExhibitionHandler {
	/** Told the index chosen with OK. */
	public interface ChoiceListener {
		void onChosen(int index);
	}

	private static final int VISIBLE = 5;
	private final Context context;
	private final List<String> titles;
	private final ChoiceListener listener;
	private final TextView[] cells = new TextView[VISIBLE];
	/**
	 * These are package-private so VarietyView can read the chosen index and the window start.
	 */
	int chosen;
	int focus;
	int first;

	public TitleStripHandler(Context context, List<String> titles, int chosen, ChoiceListener listener) {
		this.context = context;
		this.titles = titles;
		this.listener = listener;
		// A negative start index becomes 0. first starts at 0 and is moved by the first
		// refreshScroll.
		this.chosen = Math.max(0, chosen);
		this.focus = this.chosen;
	}

	int count() {
		return titles.size();
	}

	/** Chooses the title in view that matches; false when none does. */
	boolean choose(String title) {
		// Only titles inside the visible window are matched, and the first match wins; a title
		// scrolled out of view returns false.
		for (int i = first; i < first + VISIBLE && i < titles.size(); i++) {
			if (titles.get(i).equals(title)) {
				focus = i;
				choose();
				return true;
			}
		}
		return false;
	}

	@Override
	protected void buildViews() {
		for (int i = 0; i < VISIBLE; i++) {
			cells[i] = new TextView(context);
			cells[i].setGravity(Gravity.CENTER);
			cells[i].setSingleLine(true);
			cells[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
			rootLayout.addView(cells[i], new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		}
	}

	@Override
	protected void refreshScroll() {
		if (rootLayout == null)
			return;
		// Slides the window just far enough to contain the focus.
		if (focus < first)
			first = focus;
		else if (focus >= first + VISIBLE)
			first = focus - VISIBLE + 1;
		// The cells share the viewport width equally; any remainder of the division stays empty.
		int width = viewportWidth / VISIBLE;
		for (int i = 0; i < VISIBLE; i++) {
			int index = first + i;
			cells[i].setLayoutParams(new AbsoluteLayout.LayoutParams(width, viewportHeight, i * width, 0));
			cells[i].setVisibility(index < titles.size() ? TextView.VISIBLE : TextView.INVISIBLE);
			// Cells past the end of the list are hidden and blanked.
			cells[i].setText(index < titles.size() ? titles.get(index) : "");
		}
		refreshFocus();
	}

	@Override
	protected void refreshFocus() {
		if (rootLayout == null)
			return;
		for (int i = 0; i < VISIBLE; i++) {
			int index = first + i;
			cells[i].setTextColor(index == chosen ? Color.parseColor("#ffcc00") : Color.WHITE);
			// focused is the base class's focus state, so the highlight disappears when the strip
			// loses focus.
			cells[i].setBackgroundColor(focused && index == focus ? 0x66ffffff : 0);
		}
	}

	@Override
	protected boolean isNavigationKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
	}

	@Override
	protected boolean handleKeyDown(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// At either end the key is reported as not handled.
			if (focus == 0)
				return false;
			focus--;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (focus + 1 >= titles.size())
				return false;
			focus++;
		} else {
			choose();
			return true;
		}
		refreshScroll();
		return true;
	}

	@Override
	protected boolean handleKeyUp(int keyCode) {
		return true;
	}

	private void choose() {
		// Guards an empty list, where focus 0 is already past the end.
		if (focus >= titles.size())
			return;
		// The chosen mark moves and the strip repaints before the listener runs.
		chosen = focus;
		refreshScroll();
		if (listener != null)
			listener.onChosen(focus);
	}
}
