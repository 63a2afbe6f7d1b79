/*
 * A text notice styled entirely in code: centred light text on a translucent black band. show()
 * fades it from invisible to fully opaque over 300 ms.
 */
package com.quadarix.baseView.feedback;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

/**
 * Notice on the detail page that a long press of MENU reports a problem.
 */
public class FeedBackNoticeView extends TextView {

	public FeedBackNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// The size is in raw pixels, so it does not follow screen density or scaling.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
		setTextColor(Color.parseColor("#efefef"));
		// An alpha of 0xb2, which is 178 of 255, makes the black about 70% opaque.
		setBackgroundColor(0xb2000000);
		setText("长按菜单键可反馈播放问题");
	}

	/** Fades the notice in. */
	public void show() {
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(300);
		startAnimation(fade);
	}
}
