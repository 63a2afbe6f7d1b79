/*
 * Lazily created singleton that measures a viewing budget with a main-looper Handler: start posts
 * itself for the time left, stop cancels the post and subtracts the elapsed wall-clock time, and
 * run marks the budget spent. The overlay is a full-screen view added to the current activity with
 * this object as its close callback. Callers should pair start with stop so the remainder stays
 * correct.
 */
package com.quadarix.kids;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.AppPrefs;

/**
 * The kids watching clock. While kids content shows (start/stop) it counts down the minutes set in
 * the alarm setting (AppPrefs kids alarm time, 0 or less is off); when they are used up the
 * garden-closed overlay covers the screen until it is closed, which leaves the page.
 */
public class KidsAlarmManager implements GardenCallback, Runnable {
	private static KidsAlarmManager instance = null;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Milliseconds left: -1 means no limit is set, 0 means used up; start refuses both.
	 */
	private long remainingMs = -1;
	/**
	 * Wall-clock time of the last start, used by stop to work out how much of the budget was
	 * spent.
	 */
	private long startedAt = 0;
	private boolean running = false;
	private boolean expired = false;
	private GardenCallback callback = null;
	private KidsClockGardenView gardenView = null;

	public static KidsAlarmManager getInstance() {
		if (instance == null) {
			instance = new KidsAlarmManager();
		}
		return instance;
	}

	private KidsAlarmManager() {
		// Loading with reset means a new instance begins with the full configured time.
		updateAlarm(true);
	}

	/** Starts (or goes on) counting. */
	public void start() {
		if (running || remainingMs <= 0) {
			return;
		}
		running = true;
		startedAt = System.currentTimeMillis();
		handler.postDelayed(this, remainingMs);
	}

	/** Stops counting and keeps the time left. */
	public void stop() {
		if (!running) {
			return;
		}
		running = false;
		handler.removeCallbacks(this);
		// Clamped at 0: with 60000 ms left and 75000 ms measured, the result is 0 rather than
		// -15000, which would read as no limit.
		remainingMs = Math.max(0, remainingMs - (System.currentTimeMillis() - startedAt));
	}

	/** Takes the alarm setting again; with reset the full time starts over. */
	public void updateAlarm(boolean reset) {
		boolean wasRunning = running;
		// Stopping first banks the elapsed time, so an update without reset keeps the true
		// remainder.
		stop();
		int minutes = AppPrefs.getInstance().getKidsAlarmSelectTime();
		// Without reset, an existing remainder is kept; only an unset one (-1) takes the new
		// setting. For 30 minutes the budget becomes 30 * 60000 = 1800000 ms, computed in long.
		if (reset || remainingMs < 0) {
			remainingMs = minutes > 0 ? minutes * 60000L : -1;
			expired = false;
		}
		if (wasRunning) {
			start();
		}
	}

	/** Leaving kids playback: the overlay shows now if the time ran out while it played. */
	public void notifyExit(boolean showPrompt) {
		stop();
		if (showPrompt && expired) {
			showGarden();
		}
	}

	/** Who is told when the overlay is closed (null: the page is left). */
	public void setCallback(GardenCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		// The post has fired, so running is cleared; start then refuses the 0 remainder until
		// updateAlarm(true) refills it.
		running = false;
		remainingMs = 0;
		expired = true;
		showGarden();
	}

	private void showGarden() {
		Activity activity = PageNavigator.getActivity();
		// A non-null gardenView means the overlay is already up, so a second expiry or exit adds
		// no second copy.
		if (activity == null || gardenView != null) {
			return;
		}
		gardenView = new KidsClockGardenView(activity);
		gardenView.setType(1);
		gardenView.setCallBack(this);
		activity.addContentView(gardenView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		gardenView.setFocusable(true);
		// The overlay takes the focus so the keys that close it reach it.
		gardenView.requestFocus();
	}

	@Override
	public void onClose() {
		if (gardenView != null && gardenView.getParent() != null) {
			((ViewGroup) gardenView.getParent()).removeView(gardenView);
		}
		gardenView = null;
		if (callback != null) {
			callback.onClose();
		} else {
			PageNavigator.onBackPressed();
		}
	}
}
