/*
 * A placeholder view whose data and focus calls do nothing.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.view.View;

import com.quadarix.helper.ScreenScaler;

/**
 * Empty cell that only keeps its place in a poster wall.
 */
public class BlankPosterView extends View implements ListItemView {
	public BlankPosterView(Context context) {
		super(context);
	}

	@Override
	public void setData(Object data) {
	}

	@Override
	public void setFocus(boolean focused) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores both measure specs, so the parent cannot resize it; it always measures
		// scale(240) by scale(148).
		setMeasuredDimension(ScreenScaler.scale(240), ScreenScaler.scale(148));
	}
}
