/*
 * Animation listener that calls restoreFocus on the layout when the animation ends; start and
 * repeat do nothing.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

/**
 * Puts the selection image back on the focused poster when the focus frame has moved there.
 */
class ListPosterFocusAnimListener implements Animation.AnimationListener {
	final ListPosterLayoutView view;

	ListPosterFocusAnimListener(ListPosterLayoutView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs only once the frame has stopped moving.
		view.restoreFocus();
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
