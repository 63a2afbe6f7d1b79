/*
 * Lets ProgressTimer drive a PlayProgressView by turning each step the timer fires into a seekBy
 * call.
 */
package com.quadarix.baseView.play;

/**
 * Moves the pending seek of a PlayProgressView by each step of its timer.
 */
class ProgressSeekCallback implements ProgressCallback {
	final PlayProgressView view;

	ProgressSeekCallback(PlayProgressView view) {
		this.view = view;
	}

	@Override
	public void onStep(int step) {
		view.seekBy(step);
	}
}
