/*
 * Singleton that keeps a list of tracked activities and checks for messages through RequestHelper,
 * so that TrackerMessageListener can show them in a floating bar when an activity is tracked. init
 * must run before start, stop, trackActivity or untrackActivity, because they use the instance
 * directly. start checks at once and posts one more check through TrackerTimerListener after ten
 * minutes (600000 ms).
 */
package com.quadarix.helper;

import android.app.Activity;
import android.content.Context;

import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;

import java.util.ArrayList;

public class ActivityTracker {
	private static ActivityTracker instance = null;
	private DelayTimer timer;
	ArrayList activities = new ArrayList();
	Context context;
	private DelayedTask timerListener = new TrackerTimerListener(this);
	final void checkMessages() {
		RequestHelper.getInstance().requestMessage(new TrackerMessageListener(this));
	}

	/**
	 * Resets the timer and drops the Context; the activity list is kept.
	 */
	private void release() {
		timer.reset();
		context = null;

	}

	private void scheduleCheck() {
		checkMessages();
		timer.postWithDelay(1000 * 60 * 10, timerListener);
	}

	public static void start() {
		instance.scheduleCheck();
	}

	public static void stop() {
		instance.release();
	}

	private ActivityTracker(Context context) {
		this.context = context;
		this.timer = new DelayTimer();
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new ActivityTracker(context);
		}
	}


	private void updateActivities(boolean tracked, Activity activity) {
		if (tracked) {
			if (!activities.contains(activity)) {
				activities.add(activity);
			}
		} else {
			if (activities.contains(activity)) {
				activities.remove(activity);
			}
		}
	}

	public static void trackActivity(Activity activity) {
		instance.updateActivities(true, activity);
	}

	public static void untrackActivity(Activity activity) {
		instance.updateActivities(false, activity);
	}

}
