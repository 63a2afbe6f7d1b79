/*
 * A Handler that adds no message handling; it only keeps its DelayTimer owner.
 */
package com.quadarix.model;

import android.os.Handler;

/** The handler a DelayTimer posts its TimeoutTask to, on the thread that made the timer. */
class TimerHandler extends Handler {
	final DelayTimer owner;

	TimerHandler(DelayTimer owner) {
		this.owner = owner;
	}
}
