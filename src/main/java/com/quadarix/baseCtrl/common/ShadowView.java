/*
 * Plain View that only shows the home_poster_shadow drawable as its background and draws nothing
 * else.
 */
package com.quadarix.baseCtrl.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.eagleapp.screen.R;

/**
 * Shadow laid under a poster.
 */
public class ShadowView extends View {
	public ShadowView(Context context) {
		this(context, null);
	}

	public ShadowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.home_poster_shadow);
	}
}
