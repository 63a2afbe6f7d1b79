/*
 * Builds a text table of group standings: a fixed header line followed by one line per
 * ImageOptions entry, all rebuilt on every setData call.
 */
package com.quadarix.baseView.sport;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.model.ImageOptions;

import java.util.ArrayList;

/**
 * Score table of a world cup group: one line per team with its matches, wins, draws, losses,
 * goals and points.
 */
public class ScoreRankGroupView extends LinearLayout {

	public ScoreRankGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setData(ArrayList ranks) {
		removeAllViews();
		// The header is added before the loop, so an empty ranks list still shows it.
		addView(line("排名  球队  场次  胜  平  负  进/失  积分"));
		for (Object rank : ranks) {
			ImageOptions r = (ImageOptions) rank;
			// Goals scored and conceded are joined as goal/fumble; e.g. 5 and 2 give "5/2".
			addView(line(r.ranking + "  " + r.team + "  " + r.screenings + "  " + r.win + "  " + r.flat + "  " + r.loss + "  "
					+ r.goal + "/" + r.fumble + "  " + r.score));
		}
	}

	private TextView line(String text) {
		TextView line = new TextView(getContext());
		line.setText(text);
		line.setTextColor(Color.parseColor("#efefef"));
		line.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
		return line;
	}
}
