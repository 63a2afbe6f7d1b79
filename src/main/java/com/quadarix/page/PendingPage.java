/*
 * Gives a page id that has no screen of its own a centred white title from the page_titles array.
 * BACK leaves the page, every other key is returned unhandled, and the lifecycle methods do
 * nothing.
 */
package com.quadarix.page;

import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;

/**
 * Body of a page that the program names but does not build: it shows the title of its page id and
 * goes back on BACK.
 */
abstract class PendingPage extends BasePage {

	@Override
	public void onCreate() {
		String[] titles = PageNavigator.getResources().getStringArray(R.array.page_titles);
		int pageId = PageNavigator.getCurrentPageId();
		TextView title = new TextView(PageNavigator.getContext());
		// Ids past the end of the array get an empty title instead of an index error.
		title.setText(pageId < titles.length ? titles[pageId] : "");
		title.setTextColor(Color.WHITE);
		title.setTextSize(40);
		title.setGravity(Gravity.CENTER);
		PageNavigator.setAnchorView(title);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			PageNavigator.onBackPressed();
			return true;
		}
		return false;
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
