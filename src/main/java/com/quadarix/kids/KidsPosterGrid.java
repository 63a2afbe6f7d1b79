/*
 * Builds one fixed-size TextView per ProgramSite in the data and repaints every row from three
 * pieces of state: the focus row, the selected row and whether the column holds the focus. Each
 * setter stores its value and then calls refreshFocus, so the painting follows the latest state.
 * Key handling moves the focus row within bounds, repaints, then notifies the callback; at either
 * end the key is left unhandled.
 */
package com.quadarix.kids;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.baseView.OnTagActionListener;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.ArrangeData;
import com.quadarix.model.ProgramSite;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel column of the cartoon page: one row per channel of the site. The focused row is
 * outlined while the column has the focus, the selected (shown) channel is highlighted; Up/Down
 * move the focus and report action 1 (up) or 3 (down) to the callback.
 */
public class KidsPosterGrid extends LinearLayout {
	private final List<TextView> rows = new ArrayList<TextView>();
	private OnTagActionListener callback;
	/**
	 * Row with the focus mark; keys keep it between 0 and the last row, but the setters store any
	 * value without checking.
	 */
	private int focusIndex = 0;
	/**
	 * Row shown as chosen; -1 after setData means none yet, and no row gets the selected look.
	 */
	private int selectIndex = 0;
	private boolean focused = false;

	public KidsPosterGrid(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setPadding(ScreenScaler.scale(40), ScreenScaler.scale(120), 0, 0);
	}

	public void setCallBack(OnTagActionListener callback) {
		this.callback = callback;
	}

	public void setData(ArrangeData data) {
		removeAllViews();
		rows.clear();
		// Resetting to -1 lets the next setFocusIndex also pick the selected row.
		selectIndex = -1;
		// Null data leaves the column empty, with no rows and selectIndex still -1.
		for (int i = 0; data != null && i < data.items.size(); i++) {
			TextView row = new TextView(getContext());
			row.setText(((ProgramSite) data.items.get(i)).name);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(30));
			row.setPadding(ScreenScaler.scale(20), 0, 0, 0);
			addView(row, new LayoutParams(ScreenScaler.scale(220), ScreenScaler.scale(64)));
			rows.add(row);
		}
		refreshFocus();
	}

	public int getCount() {
		return rows.size();
	}

	public int getFocusIndex() {
		return focusIndex;
	}

	/** The first focus given after setData also selects that row. */
	public void setFocusIndex(int index) {
		focusIndex = index;
		// Only while nothing is selected does the focus choose the row, e.g. setData then
		// setFocusIndex(2) selects row 2, while a later setFocusIndex(3) moves the focus only.
		if (selectIndex < 0) {
			selectIndex = index;
		}
		refreshFocus();
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int index) {
		selectIndex = index;
		refreshFocus();
	}

	public void setFocus(boolean focused) {
		this.focused = focused;
		refreshFocus();
	}

	/** Takes the focus mark off a row that lost it to a voice choice. */
	public void setFocusCancel(int index) {
		if (index >= 0 && index < rows.size()) {
			// Only the background is reset here, and focusIndex is unchanged, so the next
			// refreshFocus paints the focus mark on that row again.
			rows.get(index).setBackgroundColor(index == selectIndex ? 0x66ff8a00 : Color.TRANSPARENT);
		}
	}

	/** A row chosen by voice takes the focus. */
	public void setVoiceExec(int index) {
		setFocusIndex(index);
	}

	public void refreshFocus() {
		for (int i = 0; i < rows.size(); i++) {
			TextView row = rows.get(i);
			// The focus mark shows only while the column holds the focus; otherwise the row looks
			// either selected or plain.
			boolean hasFocus = focused && i == focusIndex;
			row.setTextColor(hasFocus || i == selectIndex ? 0xffefefef : 0x99efefef);
			// Focus wins over selection: a row that is both gets the stronger 0xcc orange, the
			// selected row alone the lighter 0x66, others none.
			row.setBackgroundColor(hasFocus ? 0xccff8a00 : (i == selectIndex ? 0x66ff8a00 : Color.TRANSPARENT));
		}
	}

	public void release() {
		callback = null;
		removeAllViews();
		rows.clear();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			// Up and down key releases are consumed so they don't act elsewhere; other releases
			// pass on.
			return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;
		}
		int action;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// At the top row the key is left unhandled so a parent can act on it; the same
				// holds at the bottom row for down.
				if (focusIndex <= 0) {
					return false;
				}
				focusIndex--;
				action = 1;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (focusIndex + 1 >= rows.size()) {
					return false;
				}
				focusIndex++;
				action = 3;
				break;
			default:
				return false;
		}
		refreshFocus();
		if (callback != null) {
			// The callback hears only the direction (1 up, 3 down); it reads the new row through
			// getFocusIndex.
			callback.onTagAction(action, false, null);
		}
		return true;
	}
}
