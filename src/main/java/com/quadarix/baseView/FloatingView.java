/*
 * Single-line, centred TextView that shows FavoriteItem entries one at a time as "title  content",
 * moving on through a posted Runnable.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.FavoriteItem;

import java.util.ArrayList;

/**
 * The floating message bar's text: it shows the messages given one after another, five seconds
 * each.
 */
public class FloatingView extends TextView {
	private ArrayList messages = new ArrayList();
	private int index = 0;
	/**
	 * A single Runnable instance lets removeCallbacks in setData cancel a pending step.
	 */
	private final Runnable nextTask = new Runnable() {
		@Override
		public void run() {
			showNext();
		}
	};

	public FloatingView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		setTextColor(Color.parseColor("#efefef"));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(24));
		setBackgroundColor(0xcc000000);
	}

	/** The messages to show (FavoriteItem: title and content). */
	public void setData(ArrayList list) {
		// A null list is replaced by an empty one, which clears the text.
		messages = list != null ? list : new ArrayList();
		index = 0;
		// Cancels the step still pending from the previous list before the new rotation starts.
		removeCallbacks(nextTask);
		showNext();
	}

	private void showNext() {
		if (messages.isEmpty()) {
			setText("");
			return;
		}
		// index++ modulo the size wraps round; e.g. with three messages, index 3 shows message 0
		// again.
		FavoriteItem item = (FavoriteItem) messages.get(index++ % messages.size());
		setText(item.title + "  " + item.content);
		// A single message stays on screen with nothing scheduled.
		if (messages.size() > 1)
			postDelayed(nextTask, 5000);
	}
}
