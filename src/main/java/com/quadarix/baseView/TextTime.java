/*
 * Sets the text once at construction and then relies on a per-second callback registered with
 * TimeServer through the updater held as a field.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quadarix.helper.TimeServer;

/**
 * A label that shows the server clock and updates itself every second.
 */
public class TextTime extends TextView {
	/** Kept here because TimeServer holds its callbacks weakly. */
	private final TextTimeUpdater updater = new TextTimeUpdater(this);

	public TextTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText(TimeServer.getTimeSource());
		TimeServer.addSecondTickCallback(updater);
	}
}
