/*
 * Shows a team code as one vertically centred line of light text; setData replaces the text and
 * clear empties it.
 */
package com.quadarix.baseView.sport;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Title of the team section of the world cup page, for the chosen team code.
 */
public class BallTeamView extends TextView {

	public BallTeamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Styling is fixed once here, so setData and clear change only the text.
		setGravity(Gravity.CENTER_VERTICAL);
		setTextColor(Color.parseColor("#efefef"));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
	}

	public void setData(String code) {
		setText(code);
	}

	public void clear() {
		setText("");
	}
}
