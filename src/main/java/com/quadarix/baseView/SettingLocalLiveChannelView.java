/*
 * Builds one TextView per option and mirrors a boolean "top" in the setting_local_channel
 * preferences: true selects index 0 and false selects index 1. chosenIndex is the stored choice
 * and focusIndex the highlighted row. draw ticks the chosen row and highlights the focused row
 * only while the pane has focus. Keys move focusIndex, and OK writes the preference.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pane of the "地方频道置顶" setting row: on or off, chosen with up/down and OK and kept in the
 * app's preferences. Left gives the focus back to the menu.
 */
public class SettingLocalLiveChannelView extends LinearLayout {
	private static final String[] OPTIONS = { "开启", "关闭" };
	private final TextView[] optionViews = new TextView[OPTIONS.length];
	private boolean focused = false;
	private int focusIndex = 0;
	private int chosenIndex = 0;

	public SettingLocalLiveChannelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		for (int i = 0; i < OPTIONS.length; i++) {
			optionViews[i] = new TextView(context);
			optionViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
			optionViews[i].setPadding(20, 10, 20, 10);
			addView(optionViews[i]);
		}
		refresh();
	}

	private SharedPreferences prefs() {
		return getContext().getSharedPreferences("setting_local_channel", Context.MODE_PRIVATE);
	}

	/** Reads the kept choice again and redraws the options. */
	public void refresh() {
		// A missing key defaults to true, so the first option is chosen when nothing was stored.
		chosenIndex = prefs().getBoolean("top", true) ? 0 : 1;
		// The highlight restarts on the stored choice at each refresh.
		focusIndex = chosenIndex;
		draw();
	}

	private void draw() {
		for (int i = 0; i < OPTIONS.length; i++) {
			optionViews[i].setText((i == chosenIndex ? "\u2713 " : "   ") + OPTIONS[i]);
			optionViews[i].setTextColor(focused && i == focusIndex ? Color.WHITE : Color.parseColor("#80efefef"));
			optionViews[i].setBackgroundColor(focused && i == focusIndex ? 0x33ffffff : 0);
		}
	}

	public boolean getFocus() {
		return focused;
	}

	public void setFocus(boolean hasFocus) {
		focused = hasFocus;
		draw();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Non-down events, key up included, are consumed without effect.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			setFocus(false);
			// Returning false hands Left on to the parent.
			return false;
		case KeyEvent.KEYCODE_DPAD_UP:
			// With two options, Up and Down jump straight to the first or the last row.
			focusIndex = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			focusIndex = OPTIONS.length - 1;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			chosenIndex = focusIndex;
			// commit writes synchronously before the redraw; "top" is true only for the first
			// option.
			prefs().edit().putBoolean("top", chosenIndex == 0).commit();
			break;
		default:
			return false;
		}
		draw();
		return true;
	}
}
