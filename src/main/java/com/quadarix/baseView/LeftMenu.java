/*
 * Keeps one static LeftMenu, built for a Context and reused while the same context asks again; its
 * Dialog sends each key press to onMenuKey first and falls back to the Dialog's own handling.
 * TITLES and PAGES are parallel arrays: entry i shows TITLES[i] and leads to page id PAGES[i]. The
 * focus index is the only state that changes, and draw repaints the rows after each move.
 */
package com.quadarix.baseView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.PlayParams;

/**
 * Menu that slides in at the left edge with the app's main pages. Up and down move the focus; OK
 * gives the chosen page id to the KeyOkListener, or opens that page when none is set.
 */
public class LeftMenu {
	private static final String[] TITLES = { "首页", "搜索", "观看历史", "体育", "设置" };
	/**
	 * Same length and order as TITLES.
	 */
	private static final int[] PAGES = { 1, 5, 7, 23, 10 };
	private static LeftMenu menu;
	/**
	 * Static, so it outlives menu rebuilds and applies whichever context the menu was built for.
	 */
	private static KeyOkListener keyOkListener;
	private final TextView[] rows = new TextView[TITLES.length];
	private int focusIndex = 0;

	private final Dialog dialog;
	private final Context context;

	private LeftMenu(Context context) {
		this.context = context;
		dialog = new Dialog(context) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Keys onMenuKey refuses, BACK among them, get the Dialog's default handling.
				return onMenuKey(keyCode) || super.onKeyDown(keyCode, event);
			}
		};
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setBackgroundColor(0xe0000000);
		for (int i = 0; i < TITLES.length; i++) {
			rows[i] = new TextView(context);
			rows[i].setText(TITLES[i]);
			rows[i].setGravity(Gravity.CENTER);
			rows[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(30));
			column.addView(rows[i], new LinearLayout.LayoutParams(ScreenScaler.scale(260), ScreenScaler.scale(80)));
		}
		dialog.setContentView(column);
		// The window sits at the left edge, centred vertically.
		dialog.getWindow().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		draw();
	}

	public static void show(Context context) {
		// A different context builds a new menu, and the old one is dropped.
		if (menu == null || menu.context != context)
			menu = new LeftMenu(context);
		// Every show starts on the first entry.
		menu.focusIndex = 0;
		menu.draw();
		menu.dialog.show();
	}

	public static void hide() {
		if (menu != null && menu.dialog.isShowing())
			menu.dialog.dismiss();
	}

	public static void setOnKeyOkListener(KeyOkListener listener) {
		keyOkListener = listener;
	}

	private void draw() {
		for (int i = 0; i < rows.length; i++) {
			rows[i].setTextColor(i == focusIndex ? Color.WHITE : Color.parseColor("#80efefef"));
			rows[i].setBackgroundColor(i == focusIndex ? 0x33efefef : 0);
		}
	}

	private boolean onMenuKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Wraps round: up from entry 0 goes to entry 4.
			focusIndex = (focusIndex + rows.length - 1) % rows.length;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Down from entry 4 wraps to entry 0.
			focusIndex = (focusIndex + 1) % rows.length;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// With a listener set, the menu stays open and the listener alone acts on the page id.
			if (keyOkListener != null) {
				keyOkListener.onKeyOk(PAGES[focusIndex]);
			} else {
				// The menu is hidden before navigating.
				hide();
				PageNavigator.navigateTo(PAGES[focusIndex], new PlayParams());
			}
			return true;
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			hide();
			return true;
		default:
			// Returning false lets the Dialog handle the key.
			return false;
		}
		// Reached only after up or down; the other cases return earlier.
		draw();
		return true;
	}
}
