/*
 * Poster cell with a centered spinner that shows only while the bound data is null.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.widget.ProgressBar;

import com.quadarix.helper.ScreenScaler;

/**
 * Poster cell that shows a spinner until its data arrives.
 */
public class LoadingPosterView extends PosterItemView {
	private ProgressBar spinner;

	public LoadingPosterView(Context context) {
		super(context);
		int size = ScreenScaler.scale(48);
		spinner = new ProgressBar(context);
		// In design units a 48 spinner in a 168 by 250 cell sits at ((168-48)/2, (250-48)/2) =
		// (60, 101), each scaled.
		addView(spinner, new LayoutParams(size, size, (ScreenScaler.scale(168) - size) / 2, (ScreenScaler.scale(250) - size) / 2));
	}

	@Override
	public void setData(Object data) {
		super.setData(data);
		spinner.setVisibility(data == null ? VISIBLE : GONE);
	}
}
