/*
 * A vertical list panel that gets a rank's periods from RequestHelper's cache and builds one
 * styled row per period, marking the focused row by colour. show() stores the rank and then either
 * asks RequestHelper to load the periods, with this view as the StateListener, or reuses the
 * cached ones; in both cases onStateChanged rebuilds the rows. Key handling moves focusIndex and
 * repaints. OK passes the rank name and the period's value to the SourceListener.
 */
package com.quadarix.baseView.mv;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateListener;
import com.quadarix.model.RankTime;

import java.util.ArrayList;
import java.util.List;

/**
 * The MV top-rank panel: the periods of one rank, one row each. Up/Down move, OK hands the chosen
 * period to the listener and closes the panel.
 */
public class MVTopRankView extends LinearLayout implements StateListener {
	private SourceListener listener;
	private String rankName = "";
	private String rankCode = "";
	/**
	 * Entries are cast to RankTime: value is matched against rankCode and chosen with OK, and name
	 * is shown in the row.
	 */
	private List periods = new ArrayList();
	private int focusIndex = 0;

	public MVTopRankView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public MVTopRankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnSpisodeSelectedListener(SourceListener listener) {
		this.listener = listener;
	}

	/** Shows the periods of the rank; they are asked for when not known yet. */
	public void show(String rankKey, String contentId, String rankName, String rankCode) {
		this.rankName = rankName;
		this.rankCode = rankCode;
		setVisibility(View.VISIBLE);
		// Periods are cached per rank name. Only a missing entry triggers a request, which reports
		// back through onStateChanged.
		if (RequestHelper.getInstance().getMvTopRankPositions(rankName) == null) {
			RequestHelper.getInstance().requestMvTopRankTime(contentId, this);
		} else {
			onStateChanged(2);
		}
	}

	@Override
	public void onStateChanged(int state) {
		// Only state 2 reads the cached list. Any other state, or a missing entry, leaves the
		// panel empty.
		List list = state == 2 ? RequestHelper.getInstance().getMvTopRankPositions(rankName) : null;
		periods = list == null ? new ArrayList() : list;
		removeAllViews();
		focusIndex = 0;
		for (int i = 0; i < periods.size(); i++) {
			// The row whose value equals rankCode takes the focus. With no match the focus stays
			// on the first row, and with duplicates the last match wins.
			if (((RankTime) periods.get(i)).value.equals(rankCode)) {
				focusIndex = i;
			}
			TextView row = new TextView(getContext());
			row.setText(((RankTime) periods.get(i)).name);
			row.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(28));
			row.setPadding(ScreenScaler.scale(20), ScreenScaler.scale(10), ScreenScaler.scale(20), ScreenScaler.scale(10));
			addView(row);
		}
		refreshFocus();
	}

	private void refreshFocus() {
		for (int i = 0; i < getChildCount(); i++) {
			TextView row = (TextView) getChildAt(i);
			row.setTextColor(i == focusIndex ? 0xffefefef : 0x80efefef);
			row.setBackgroundColor(i == focusIndex ? 0x36b3b3b3 : Color.TRANSPARENT);
		}
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void close() {
		hide();
		removeAllViews();
		periods = new ArrayList();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every event that is not a key-down is consumed, including key-ups of keys the switch
		// below would pass on.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				focusIndex = Math.max(focusIndex - 1, 0);
				refreshFocus();
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// The upper bound never drops below 0, so on an empty list the focus stays at 0.
				focusIndex = Math.min(focusIndex + 1, Math.max(periods.size() - 1, 0));
				refreshFocus();
				return true;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// OK on an empty list does nothing. Otherwise the panel hides but keeps its rows
				// and periods, unlike close(), and then tells the listener.
				if (focusIndex < periods.size() && listener != null) {
					hide();
					listener.bindAll(rankName, ((RankTime) periods.get(focusIndex)).value);
				}
				return true;
			default:
				return false;
		}
	}
}
