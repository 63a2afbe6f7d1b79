/*
 * Keeps a window of at most visibleCount rows in itemLayout. firstVisible is the adapter index of
 * the top row, selectedIndex the chosen item and focusedChild its position in the window.
 * setAdapter rebuilds the window around the selection; a key press either stays inside the window
 * or scrolls it by one animated row. Highlighting is deferred through focusTimer, which runs
 * focusTask after a delay.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.MarqueeText;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;

/**
 * Vertical list of names shown visibleCount rows at a time. Up and down move the selection and
 * scroll a row in when it leaves the window; the selected row is highlighted a moment later and
 * reported to the index listener (except in display mode 2). The arrow shows when rows follow.
 */
public class WeatherListView extends RelativeLayout {
	final LinearLayout itemLayout;
	final ImageView arrowView;
	final DelayTimer focusTimer = new DelayTimer();
	final DelayedTask focusTask = new WeatherFocusListener(this);
	/**
	 * Index within itemLayout, not within the adapter.
	 */
	int focusedChild;
	int selectedIndex;
	int firstVisible;
	int displayMode;
	int visibleCount = 7;
	IntCallback indexListener;
	ListAdapter adapter;
	private final int rowHeight;

	public WeatherListView(Context context, int rowHeight) {
		super(context);
		this.rowHeight = rowHeight;
		itemLayout = new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		addView(itemLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		arrowView = new ImageView(context);
		arrowView.setImageResource(R.drawable.arrow_right_normal);
		arrowView.setRotation(90);
		LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrowParams.addRule(ALIGN_PARENT_BOTTOM);
		arrowParams.addRule(CENTER_HORIZONTAL);
		addView(arrowView, arrowParams);
	}

	/** Shows the adapter's names (as text) with the given one selected. */
	public void setAdapter(ListAdapter adapter, int selected) {
		this.adapter = adapter;
		// Clamps the selection into range; an empty adapter gives min(selected, -1), raised to 0.
		selectedIndex = Math.max(0, Math.min(selected, adapter.getCount() - 1));
		// Keeps the window full where possible: for example, 10 items, selection 8 and count 7
		// give min(8, 3) = 3, so rows 3 to 9 show.
		firstVisible = Math.max(0, Math.min(selectedIndex, adapter.getCount() - visibleCount));
		itemLayout.removeAllViews();
		for (int i = firstVisible; i < firstVisible + visibleCount && i < adapter.getCount(); i++)
			itemLayout.addView(row(i));
		focusedChild = selectedIndex - firstVisible;
		// For example, firstVisible 3 with no rows after the window gives state 1, which hides the
		// arrow.
		updateArrowState(firstVisible > 0 ? (hasNextPage(firstVisible) ? 0 : 1) : 2);
		// A zero delay highlights the initial selection without waiting for a key press.
		focusTimer.postAfterDelay(0, focusTask);
	}

	public void setDisplayMode(int mode) {
		this.displayMode = mode;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	private MarqueeText row(int index) {
		MarqueeText text = new MarqueeText(getContext());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
		text.setTextColor(0x80efefef);
		text.setText(String.valueOf(adapter.getItem(index)));
		text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
		return text;
	}

	/** Whether rows follow the window that starts at first. */
	boolean hasNextPage(int first) {
		// For example, 10 items from row 3 leave exactly 7, which is not more than 7, so the
		// result is false.
		return adapter != null && adapter.getCount() - first > visibleCount;
	}

	/** 0: rows above and below, 1: only above, 2: only below; the arrow shows rows below. */
	void updateArrowState(int state) {
		arrowView.setVisibility(state == 1 || !hasNextPage(firstVisible) ? INVISIBLE : VISIBLE);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Without an adapter, or for non-down events, the key passes on unhandled.
		if (adapter == null || event.getAction() != KeyEvent.ACTION_DOWN)
			return false;
		int offset;
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && selectedIndex + 1 < adapter.getCount()) {
			selectedIndex++;
			offset = -1;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && selectedIndex > 0) {
			selectedIndex--;
			offset = 1;
		} else {
			// At either end the key is returned unhandled, so the parent can move focus away.
			return false;
		}
		// Inside the window no scroll is needed; only the highlight moves, 100 ms later.
		if (selectedIndex >= firstVisible && selectedIndex < firstVisible + visibleCount) {
			focusTimer.postAfterDelay(100, focusTask);
			return true;
		}
		// scroll one row: add the new row at the edge, slide, then drop the row that left
		if (offset < 0) {
			// The new row's index equals selectedIndex, because the selection stepped one past the
			// window edge.
			itemLayout.addView(row(selectedIndex));
			firstVisible++;
		} else {
			itemLayout.addView(row(selectedIndex), 0);
			firstVisible--;
		}
		// Starts one row away, opposite to offset; for example, rowHeight 60 going down starts at
		// +60 and slides up to 0.
		Animation slide = new TranslateAnimation(0, 0, -offset * rowHeight, 0);
		slide.setDuration(200);
		slide.setAnimationListener(new WeatherListAnimationListener(this, false, offset));
		itemLayout.startAnimation(slide);
		// 250 ms is past the 200 ms slide, so the highlight follows the scroll.
		focusTimer.postAfterDelay(250, focusTask);
		return true;
	}
}
