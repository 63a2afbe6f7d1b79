/*
 * Centered button text whose background drawable and text color switch together with focus; it
 * starts in the unfocused look.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.eagleapp.screen.R;

/**
 * The "exit" button of an exit page: its text on the button drawable, focused or not.
 */
public class ExitTextView extends TextView {
	public ExitTextView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setState(false);
	}

	public void setExitText(String text) {
		setText(text);
	}

	/**
	 * Background and color always change in the same call, so the button never shows a focused
	 * drawable with normal text.
	 */
	public void setState(boolean focused) {
		setBackgroundResource(focused ? R.drawable.paul_dialog_button_focus : R.drawable.paul_dialog_button_unfocus);
		setTextColor(getResources().getColor(focused ? R.color.color_poster_text_focused : R.color.color_poster_text_normal));
	}
}
