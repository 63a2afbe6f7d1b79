/*
 * Listener on a page-switch animation of a two-wall layout, which tells the walls apart through
 * getFocusWall and getOtherWall.
 */
package com.quadarix.baseView;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the wall that slides in with a page switch and hides the one that slid out.
 */
class ListPosterPageAnimListener implements Animation.AnimationListener {
	final ListPosterLayoutView view;

	ListPosterPageAnimListener(ListPosterLayoutView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The incoming wall becomes visible at the start, so it can be seen while it slides.
		view.getFocusWall().setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ListPosterWallView shown = view.getFocusWall();
		ListPosterWallView hidden = view.getOtherWall();
		// The outgoing wall's animation is cleared before it is hidden, leaving only the incoming
		// wall visible.
		hidden.clearAnimation();
		hidden.setVisibility(View.INVISIBLE);
		shown.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
