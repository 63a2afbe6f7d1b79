/*
 * Lists a group's team names as a column of text lines, one TextView per team, rebuilt from
 * scratch on every setData call.
 */
package com.quadarix.baseView.sport;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.model.TitleInfo;

import java.util.ArrayList;

/**
 * The teams of a world cup group, one name per line.
 */
public class BallGroupView extends LinearLayout {

	public BallGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** The group's teams (TitleInfo: name and team code). */
	public void setData(ArrayList titles) {
		// Drops the previous group's lines so repeated calls replace the list rather than append
		// to it; an empty list leaves the view empty.
		removeAllViews();
		for (Object title : titles) {
			TextView name = new TextView(getContext());
			// Each element must be a TitleInfo, or the cast throws ClassCastException.
			name.setText(((TitleInfo) title).title);
			name.setTextColor(Color.parseColor("#efefef"));
			name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
			addView(name);
		}
	}
}
