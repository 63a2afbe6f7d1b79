/*
 * Timer callback that runs one more message check on the tracker; it does not post itself again.
 */
package com.quadarix.helper;

import com.quadarix.model.DelayedTask;

class TrackerTimerListener implements DelayedTask {
	final ActivityTracker tracker;

	TrackerTimerListener(ActivityTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void run() {
		tracker.checkMessages();
	}
}
