/*
 * Builds its views in code, asks for the sports recommend and the full match schedule, and lets
 * both answers land in onStateChanged. Each answer fills the league view once, rebuilds the match
 * list from the day lists of today and tomorrow, and marks reserved matches from the stored tag
 * list. drawMatches rebuilds all rows from matches, reserved, focus and matchIndex, so every key
 * that changes them redraws. toggleReservation changes the stored record and the local set
 * together.
 */
package com.quadarix.page;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.sport.home.SportHomeListView;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.model.SportMatch;
import com.quadarix.model.PositionGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

/**
 * Page 23: the sports home, opened from the home bar. The leagues (the first position of the
 * sports recommend) on the left open their sports page (22); the matches of today and tomorrow on
 * the right, where OK on a match that has not started reserves it, or cancels its reservation.
 */
public class DetailListPage extends BasePage implements StateListener {
	private RelativeLayout rootView;
	private SportHomeListView leagueView;
	private LinearLayout matchView;
	private ArrayList matches = new ArrayList();
	private final HashSet<String> reserved = new HashSet<String>();
	/** 0 the leagues, 1 the matches. */
	private int focus = 0;
	private int matchIndex = 0;

	@Override
	public void onCreate() {
		// Sizes and margins go through ScreenScaler.scale so the code-built layout follows the
		// screen scale.
		rootView = new RelativeLayout(PageNavigator.getContext());
		TextView title = new TextView(PageNavigator.getContext());
		title.setText(PageNavigator.getResources().getStringArray(R.array.page_titles)[23]);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(40));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
		params.leftMargin = ScreenScaler.scale(60);
		params.topMargin = ScreenScaler.scale(40);
		rootView.addView(title, params);
		leagueView = new SportHomeListView(PageNavigator.getContext());
		// Hidden until the recommend gives a first group; its visibility also marks that the
		// leagues are filled.
		leagueView.setVisibility(View.INVISIBLE);
		params = new RelativeLayout.LayoutParams(-2, -2);
		params.leftMargin = ScreenScaler.scale(30);
		params.topMargin = ScreenScaler.scale(120);
		rootView.addView(leagueView, params);
		matchView = new LinearLayout(PageNavigator.getContext());
		matchView.setOrientation(LinearLayout.VERTICAL);
		params = new RelativeLayout.LayoutParams(ScreenScaler.scale(760), -2);
		params.leftMargin = ScreenScaler.scale(440);
		params.topMargin = ScreenScaler.scale(150);
		rootView.addView(matchView, params);
		PageNavigator.setAnchorView(rootView);
		UrlRequestHelper.getInstance().requestHomeRecommend(this);
		UrlRequestHelper.getInstance().requestSportMatches("all", 0, "", true, false, this);
	}

	/** The recommend or the schedule answered: the leagues and the matches are shown. */
	@Override
	public void onStateChanged(int state) {
		// rootView is nulled in onDestroy, so answers that arrive after the page is gone are
		// dropped.
		if (rootView == null || state != 2) {
			return;
		}
		ArrayList groups = UrlRequestHelper.getInstance().getSportHomeRecommendList();
		// The visibility test fills the league view only once, so the second answer does not reset
		// it.
		if (groups != null && groups.size() > 0 && leagueView.getVisibility() != View.VISIBLE) {
			leagueView.setData((PositionGroup) groups.get(0));
			leagueView.setVisibility(View.VISIBLE);
			leagueView.setFocus(focus == 0);
		}
		long now = TimeServer.getServerMillis();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		matches = new ArrayList();
		// Two passes, now and now plus one day. Each is formatted as yyyy-MM-dd in the default
		// time zone and used as the key of that day's list; a missing day adds nothing.
		for (long d = now; d < now + 2 * 86400000L; d += 86400000L) {
			ArrayList list = UrlRequestHelper.getInstance().getSportMatchList(day.format(new Date(d)));
			if (list != null) {
				matches.addAll(list);
			}
		}
		// Rebuilt from storage on every answer, so stored reservations show after each reload.
		reserved.clear();
		for (Object saved : AppPrefs.getInstance().getLocalTagList(false)) {
			reserved.add(((SportMatch) saved).sid);
		}
		drawMatches();
	}

	private void drawMatches() {
		matchView.removeAllViews();
		String[] states = PageNavigator.getResources().getStringArray(R.array.sport_match_states);
		for (int i = 0; i < matches.size(); i++) {
			SportMatch match = (SportMatch) matches.get(i);
			// A match in state 0 shows states[1] when reserved and states[0] when not. Any other
			// state k shows states[k + 1], so state 1 shows states[2].
			String state = match.matchState == 0 ? states[reserved.contains(match.sid) ? 1 : 0] : states[match.matchState + 1];
			TextView row = new TextView(PageNavigator.getContext());
			row.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(28));
			row.setText(match.time + "  " + match.title + "  " + match.homeCourt + " " + match.homeScore + ":" + match.awayScore
					+ " " + match.awayCourt + "  " + state);
			boolean focused = focus == 1 && i == matchIndex;
			row.setTextColor(focused ? Color.WHITE : Color.parseColor("#99efefef"));
			// The focused row gets white text on a translucent background; the others get dimmed
			// text and no background.
			row.setBackgroundColor(focused ? 0x33efefef : 0);
			matchView.addView(row, new LinearLayout.LayoutParams(-1, ScreenScaler.scale(70)));
		}
	}

	/** OK on a match that has not started: reserves it, or cancels the reservation. */
	private void toggleReservation() {
		SportMatch match = (SportMatch) matches.get(matchIndex);
		// Matches in any state but 0 cannot be reserved.
		if (match.matchState != 0) {
			return;
		}
		boolean cancel = reserved.contains(match.sid);
		// 1 cancels and 0 reserves. The local set is updated to match, so the redraw shows the new
		// state without waiting for an answer.
		AppPrefs.getInstance().saveMatchRecordWithSync(cancel ? 1 : 0, match, true);
		if (cancel) {
			reserved.remove(match.sid);
		} else {
			reserved.add(match.sid);
		}
		drawMatches();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down is handled; other actions go unconsumed.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PageNavigator.onBackPressed();
			return true;
		}
		if (focus == 0) {
			// Focus moves right only when there is a match to land on; other keys go to the league
			// view while it is shown.
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && matches.size() > 0) {
				focus = 1;
				leagueView.setFocus(false);
				drawMatches();
				return true;
			}
			return leagueView.getVisibility() == View.VISIBLE && leagueView.dispatchKeyEvent(event);
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Up and down clamp to the list: with 5 matches, DOWN at index 4 stays at 4.
			matchIndex = Math.max(0, matchIndex - 1);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			matchIndex = Math.min(matches.size() - 1, matchIndex + 1);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			focus = 0;
			leagueView.setFocus(leagueView.getVisibility() == View.VISIBLE);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			toggleReservation();
			return true;
		default:
			return false;
		}
		// Every handled move redraws, since the focused row is drawn only in drawMatches.
		drawMatches();
		return true;
	}

	@Override
	public void onDestroy() {
		rootView = null;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
	}
}
