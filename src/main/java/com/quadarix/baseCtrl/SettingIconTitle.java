/*
 * Horizontal header row of icon, title and hint, centered vertically. setIconTitle replaces all
 * three at once and hides the hint when its text is null or empty, so the row then holds only icon
 * and title.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.ScreenScaler;

/**
 * Header of the settings page: the icon and the title of the open panel, with an optional hint.
 */
public class SettingIconTitle extends LinearLayout {
	private ImageView iconView;
	private TextView titleView;
	private TextView hintView;

	public SettingIconTitle(Context context) {
		this(context, null);
	}

	public SettingIconTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		iconView = new ImageView(context);
		addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleView = new TextView(context);
		titleView.setTextColor(getResources().getColor(R.color.color_poster_text_focused));
		// Unit 0 in setTextSize means raw pixels, so the size already scaled by ScreenScaler is
		// used as it is.
		titleView.setTextSize(0, ScreenScaler.scale(32));
		// Left padding of 16 design units spaces the title from the icon; the hint gets the same
		// gap after the title.
		titleView.setPadding(ScreenScaler.scale(16), 0, 0, 0);
		addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		hintView = new TextView(context);
		hintView.setTextColor(getResources().getColor(R.color.color_home_descript));
		hintView.setTextSize(0, ScreenScaler.scale(22));
		hintView.setPadding(ScreenScaler.scale(16), 0, 0, 0);
		addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setIconTitle(int iconRes, String title, String hint) {
		iconView.setImageResource(iconRes);
		titleView.setText(title);
		hintView.setText(hint);
		// GONE rather than INVISIBLE, so no gap is left where an absent hint would be.
		hintView.setVisibility(TextUtils.isEmpty(hint) ? GONE : VISIBLE);
	}
}
