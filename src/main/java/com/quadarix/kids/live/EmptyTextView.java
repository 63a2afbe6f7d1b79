/*
 * A placeholder text view, centered and drawn in the channel text size, that always reports
 * ViewDimens.channelWidth by channelHeight as its measured size, whatever the parent's measure
 * specs ask.
 */
package com.quadarix.kids.live;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Centered placeholder text with a fixed measured size.
 */
public class EmptyTextView extends TextView {

	public EmptyTextView(Context context) {
		super(context);
		setupEmptyView();
	}

	private void setupEmptyView() {
		setGravity(Gravity.CENTER);
		setText("暂无节目单！");
		setTextColor(0xB2EFEFEF);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewDimens.channelTextSize);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces the size that super.onMeasure computed.
		setMeasuredDimension(ViewDimens.channelWidth, ViewDimens.channelHeight);
	}

}
