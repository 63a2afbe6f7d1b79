/*
 * Builds a feedback screen in code: a title, one HelpBaseView row per feedback_types entry and a
 * status line, all placed at scaled absolute positions. Focus is an index into rows that UP and
 * DOWN move. OK sends a feedback request with the focused type and the page params, and the reply
 * comes back to this page through onStateChanged, which writes the result into the status line.
 */
package com.quadarix.page;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.HelpBaseView;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.PlayParams;

/**
 * Page 33: help and feedback, opened by a held MENU (index 0) or by MENU on a detail page
 * (navType 1, contentId and title of the programme): UP/DOWN choose a problem, OK sends it.
 */
public class TimeShiftPage extends BasePage implements StateListener {
	/**
	 * One row per feedback type, in array order; focus indexes into this array.
	 */
	private HelpBaseView[] rows;
	private TextView stateView;
	/**
	 * Starts on the first row, which onCreate highlights.
	 */
	private int focus = 0;
	private PlayParams params;

	@Override
	public void onCreate() {
		params = PageNavigator.getPageInfo();
		AbsoluteLayout root = new AbsoluteLayout(PageNavigator.getContext());
		TextView titleView = new TextView(PageNavigator.getContext());
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(40));
		// navType 1 puts the programme title into the heading; any other value uses the general
		// title.
		titleView.setText(params.navType == 1 ? PageNavigator.getContext().getString(R.string.feedback_title_program, params.title)
				: PageNavigator.getStringRes(R.string.feedback_title));
		// -2 is WRAP_CONTENT; the title sits at x 160, y 80 in design units scaled to the screen.
		root.addView(titleView, new AbsoluteLayout.LayoutParams(-2, -2, ScreenScaler.scale(160), ScreenScaler.scale(80)));
		String[] types = PageNavigator.getResources().getStringArray(R.array.feedback_types);
		rows = new HelpBaseView[types.length];
		for (int i = 0; i < types.length; i++) {
			rows[i] = new HelpBaseView(PageNavigator.getContext());
			rows[i].setData(types[i]);
			rows[i].setViewFocus(i == focus);
			// Rows are stacked 80 design units apart starting at y 200, so row 2 sits at 360.
			root.addView(rows[i], new AbsoluteLayout.LayoutParams(ScreenScaler.scale(600), ScreenScaler.scale(60), ScreenScaler.scale(160), ScreenScaler.scale(200 + 80 * i)));
		}
		stateView = new TextView(PageNavigator.getContext());
		stateView.setTextColor(Color.WHITE);
		stateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(28));
		// With 5 types the status line sits at 220 + 400 = 620, which is 40 units below the last
		// row's bottom at 580.
		root.addView(stateView, new AbsoluteLayout.LayoutParams(-2, -2, ScreenScaler.scale(160), ScreenScaler.scale(220 + 80 * types.length)));
		PageNavigator.setAnchorView(root);
	}

	/** The feedback reply: 2 thanks the user, anything else says it failed. */
	@Override
	public void onStateChanged(int state) {
		stateView.setText(state == 2 ? R.string.feedback_sent : R.string.feedback_failed);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down is handled; key-up events are left unconsumed.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			PageNavigator.onBackPressed();
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			int next = focus + (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1);
			// Focus stops at either end instead of wrapping, and the key is still consumed.
			if (next >= 0 && next < rows.length) {
				rows[focus].setViewFocus(false);
				focus = next;
				rows[focus].setViewFocus(true);
			}
			return true;
		// Every OK press sends a new request without waiting for the previous reply.
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// The type sent is the 1-based row of the problem.
			RequestHelper.getInstance().requestAddFeedback(AppPrefs.getInstance().getCurrentUserKey(), params.contentId, focus + 1,
					ToastManager.getMacAddress(PageNavigator.getContext()), ToastManager.getDeviceType(), params.title, params.contentType, this);
			return true;
		default:
			// Unhandled keys return false so that other handlers can take them.
			return false;
		}
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
	}
}
