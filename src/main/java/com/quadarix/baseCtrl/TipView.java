/*
 * Hint line: a TextView centred vertically in the color_home_descript colour, where setTipText
 * simply passes the text on to setText.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.eagleapp.screen.R;

/**
 * One line of hint text on an exit page.
 */
public class TipView extends TextView {
	public TipView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setTextColor(getResources().getColor(R.color.color_home_descript));
	}

	public void setTipText(String text) {
		setText(text);
	}
}
