/*
 * Renders the cup's day count as one centred line, picking the countdown sentence or the
 * in-progress sentence from a flag.
 */
package com.quadarix.baseView.sport;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * World cup day counter: days to the opening, or (started) the day of the cup.
 */
public class BallTimeView extends TextView {

	public BallTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.parseColor("#efefef"));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
	}

	/** Shows count days: to the opening, or since it when started. */
	public void setTime(String count, boolean started) {
		// count is inserted exactly as given, so the caller formats it; e.g. count "3" with
		// started false gives the countdown sentence with 3 in it.
		setText(started ? "世界杯第 " + count + " 天" : "距世界杯开幕还有 " + count + " 天");
	}

	public void clear() {
		setText("");
	}
}
