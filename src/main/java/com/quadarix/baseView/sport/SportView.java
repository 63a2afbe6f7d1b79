/*
 * Lists the cup's matches from UrlRequestHelper in a window of up to six rows beginning at
 * firstVisible, and highlights the focusIndex row only while focused. Every change redraws through
 * draw, which rebuilds all the rows. Keys go first to an open detail panel, which swallows them;
 * otherwise up and down move the focus and slide the window so the focused row stays visible,
 * returning false at either end so the parent can move focus away.
 */
package com.quadarix.baseView.sport;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.model.ProgramSite;
import com.quadarix.model.SportMatch;

import java.util.ArrayList;

/**
 * The world cup matches: a list of fixtures and scores, six in view. Up and down move the focus;
 * OK opens a panel with the match's details, which back closes.
 */
public class SportView extends RelativeLayout {
	/**
	 * This constant hides View.VISIBLE inside the class, which is why the visibility checks below
	 * spell out android.view.View.VISIBLE.
	 */
	private static final int VISIBLE = 6;
	private final LinearLayout list;
	private final TextView popup;
	private ArrayList matches = new ArrayList();
	private int focusIndex = 0;
	private int firstVisible = 0;
	private boolean focused = false;

	public SportView(Context context) {
		super(context);
		setBackgroundColor(0xcc000000);
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		listParams.topMargin = 120;
		listParams.leftMargin = 120;
		addView(list, listParams);
		popup = new TextView(context);
		popup.setGravity(Gravity.CENTER);
		popup.setTextColor(Color.WHITE);
		popup.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
		popup.setBackgroundColor(0xee202020);
		popup.setVisibility(INVISIBLE);
		LayoutParams popupParams = new LayoutParams(700, 300);
		popupParams.addRule(CENTER_IN_PARENT);
		addView(popup, popupParams);
	}

	/** Shows the matches of the cup (item: the page's section, type: "worldcup"). */
	public void setData(ProgramSite item, String type) {
		// The list comes from the shared request helper; a null result becomes an empty list, so
		// draw then shows nothing.
		ArrayList all = UrlRequestHelper.getInstance().getWorldCupMatchItems();
		matches = all != null ? all : new ArrayList();
		focusIndex = 0;
		firstVisible = 0;
		draw();
	}

	private void draw() {
		list.removeAllViews();
		// The loop stops at whichever comes first, six rows or the end of the list; e.g.
		// firstVisible 8 with 10 matches draws only rows 8 and 9.
		for (int i = firstVisible; i < firstVisible + VISIBLE && i < matches.size(); i++) {
			SportMatch match = (SportMatch) matches.get(i);
			TextView row = new TextView(getContext());
			row.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
			row.setText(match.matchTime + "   " + match.homeCourt + "  " + match.homeScore + " : " + match.awayScore + "  " + match.awayCourt);
			row.setTextColor(focused && i == focusIndex ? Color.WHITE : Color.parseColor("#80efefef"));
			row.setBackgroundColor(focused && i == focusIndex ? 0x33efefef : 0);
			list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 70));
		}
	}

	public void setFocus(boolean focus) {
		focused = focus;
		draw();
	}

	/** Puts the focus back on the match at index (after a page recovery). */
	public void restoreFocus(int index) {
		// Indexes outside the current list are ignored, so setData must run before a restore.
		if (index < 0 || index >= matches.size())
			return;
		focusIndex = index;
		// The window starts at the index but is pulled back so that six rows fill it when
		// possible; e.g. index 9 of 12 matches gives min(9, 6) = 6, showing rows 6 to 11.
		firstVisible = Math.max(0, Math.min(index, matches.size() - VISIBLE));
		setFocus(true);
	}

	public int getFocusIndex() {
		return focusIndex;
	}

	public boolean isPopupShown() {
		return popup.getVisibility() == android.view.View.VISIBLE;
	}

	public void clear() {
		matches = new ArrayList();
		popup.setVisibility(INVISIBLE);
		draw();
	}

	public void release() {
		clear();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return isPopupShown();
		int keyCode = event.getKeyCode();
		if (isPopupShown()) {
			// While the panel shows, back or OK closes it and every other key is swallowed, so the
			// list underneath never moves.
			if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
				popup.setVisibility(INVISIBLE);
			return true;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (focusIndex == 0)
				return false;
			focusIndex--;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (focusIndex + 1 >= matches.size())
				return false;
			focusIndex++;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (focusIndex < matches.size()) {
				SportMatch match = (SportMatch) matches.get(focusIndex);
				popup.setText(match.title + "\n" + match.subTitle + "\n" + match.matchTime);
				popup.setVisibility(android.view.View.VISIBLE);
			}
			return true;
		default:
			return false;
		}
		// The window slides by the smallest step: moving down from row 5 to row 6 with
		// firstVisible 0 sets firstVisible to 6 - 6 + 1 = 1.
		if (focusIndex < firstVisible)
			firstVisible = focusIndex;
		else if (focusIndex >= firstVisible + VISIBLE)
			firstVisible = focusIndex - VISIBLE + 1;
		draw();
		return true;
	}
}
