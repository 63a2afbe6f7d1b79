/*
 * Reads the callback before rescheduling, and for an intDelay timer re-posts itself every delayMs
 * before the task runs.
 */
package com.quadarix.model;

/** Runs a DelayTimer's task when its delay ends, and posts itself again for a repeating timer. */
class TimeoutTask implements Runnable {
	final DelayTimer owner;

	TimeoutTask(DelayTimer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		DelayedTask task = owner.callback;
		// pending stays true only for a repeating timer.
		owner.pending = false;
		if (owner.intDelay) {
			owner.pending = true;
			owner.handler.postDelayed(this, owner.delayMs);
		}
		if (task != null) {
			task.run();
		}
	}
}
