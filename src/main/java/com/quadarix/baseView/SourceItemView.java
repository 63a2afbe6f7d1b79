/*
 * Builds a fixed row of five children placed only by absolute left and top margins in a
 * RelativeLayout, with no relative rules. The number and the icon are set through setItem. The
 * progress bar, speed text and arrow are package-visible fields that other code in the package
 * updates directly.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;

/**
 * One row of SourceSortView: position number, source icon, test progress, measured speed and the
 * move-to-top arrow.
 */
class SourceItemView extends RelativeLayout {
	ImageView arrowView;
	ImageView iconView;
	ProgressBar progressBar;
	TextView speedText;
	private TextView numberText;

	SourceItemView(Context context) {
		super(context);
		numberText = new TextView(context);
		numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
		numberText.setTextColor(Color.parseColor("#b2ffffff"));
		numberText.setGravity(Gravity.CENTER);
		// Columns in pixels: number at x 0, icon at 50, progress bar at 180, speed at 310 and
		// arrow at 420. The bar's top of 22 centres its 6-pixel height in the 50-pixel row.
		addView(numberText, params(40, 50, 0, 0));

		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(iconView, params(120, 50, 50, 0));

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// With max 100, progress values read as percentages.
		progressBar.setMax(100);
		addView(progressBar, params(120, 6, 180, 22));

		speedText = new TextView(context);
		speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
		speedText.setTextColor(Color.parseColor("#66efefef"));
		speedText.setGravity(Gravity.CENTER_VERTICAL);
		addView(speedText, params(110, 50, 310, 0));

		arrowView = new ImageView(context);
		// Starts with the disabled arrow image.
		arrowView.setImageResource(R.drawable.source_arrow_disable);
		addView(arrowView, params(40, 40, 420, 5));
	}

	private static RelativeLayout.LayoutParams params(int width, int height, int left, int top) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		lp.leftMargin = left;
		lp.topMargin = top;
		return lp;
	}

	void setItem(int no, int iconRes) {
		numberText.setText(String.valueOf(no));
		iconView.setImageResource(iconRes);
	}
}
