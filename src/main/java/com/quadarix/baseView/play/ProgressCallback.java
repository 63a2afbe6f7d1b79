/*
 * Package-private. The step is the timer's current increment, already scaled up.
 */
package com.quadarix.baseView.play;

/**
 * Receives each step of a running seek from ProgressTimer.
 */
interface ProgressCallback {
	void onStep(int step);
}
