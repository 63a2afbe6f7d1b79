/*
 * A self-rescheduling Runnable on the main looper that feeds steps to a ProgressCallback. The
 * running flag gates every run, so update() or cancel() stops it at the next tick.
 */
package com.quadarix.baseView.play;

import android.os.Handler;
import android.os.Looper;

/**
 * Steps a held seek at once and then every 200 ms. A step is 1% of the duration (at least 1), and it doubles every
 * ten steps up to 8% while the key stays held; update() stops the stepping until the next start().
 */
class ProgressTimer implements Runnable {
	private static final int INTERVAL = 200;
	private final ProgressCallback callback;
	private final int baseStep;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running = false;
	private int count = 0;

	ProgressTimer(ProgressCallback callback, int max) {
		this.callback = callback;
		this.baseStep = Math.max(1, max / 100);
	}

	void start() {
		// A second start() while stepping is ignored, so holding the key does not restart the step
		// count.
		if (running)
			return;
		running = true;
		count = 0;
		run();
	}

	void update() {
		running = false;
		handler.removeCallbacks(this);
	}

	void cancel() {
		update();
	}

	boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		if (!running || callback == null)
			return;
		// With max 5000 the base step is 50. Steps 1 to 10 move 50, steps 11 to 20 move 100, steps
		// 21 to 30 move 200, and every step from the 31st moves 400.
		callback.onStep(baseStep << Math.min(3, count++ / 10));
		handler.postDelayed(this, INTERVAL);
	}
}
