/*
 * A horizontal volume bar made of a label and a 0..100 progress bar, built in code. Both setVolume
 * overloads end in changed(), which repaints, shows the bar, schedules hideTask and reports the
 * effective level.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Volume bar of the player (0..100): shows the level when it changes or mutes, tells the listener
 * and hides itself after three seconds.
 */
public class VolumeControlView extends LinearLayout {
	private final ProgressBar bar;
	private final TextView label;
	private VolumeChangeListener listener;
	private int volume = 50;
	private boolean muted = false;
	private final Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public VolumeControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		label = new TextView(context);
		label.setTextColor(Color.WHITE);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
		addView(label, new LayoutParams(120, LayoutParams.WRAP_CONTENT));
		bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		bar.setMax(100);
		addView(bar, new LayoutParams(300, 12));
	}

	/** Sets the level (0..100) and unmutes. */
	public void setVolume(int volume) {
		// Clamped to the bar's range: 150 stores 100 and -5 stores 0.
		this.volume = Math.max(0, Math.min(100, volume));
		this.muted = false;
		changed();
	}

	public void setVolume(boolean mute) {
		// The stored level is kept, so unmuting returns to it.
		this.muted = mute;
		changed();
	}

	public int getCurrentVolume() {
		return muted ? 0 : volume;
	}

	public void setListener(VolumeChangeListener listener) {
		this.listener = listener;
	}

	public void hide() {
		removeCallbacks(hideTask);
		setVisibility(GONE);
	}

	private void changed() {
		bar.setProgress(getCurrentVolume());
		label.setText(muted ? "静音" : "音量 " + volume);
		setVisibility(VISIBLE);
		// Each change restarts the three-second countdown, so repeated presses keep the bar
		// visible.
		removeCallbacks(hideTask);
		postDelayed(hideTask, 3000);
		// The listener hears every change, even one that leaves the level the same, and gets 0
		// while muted.
		if (listener != null)
			listener.onVolumeChanged(getCurrentVolume());
	}
}
