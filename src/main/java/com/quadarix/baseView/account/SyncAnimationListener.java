/*
 * An Animation.AnimationListener tied to a HistoryAccountView: start, end and repeat all return
 * without touching the view or the animation.
 */
package com.quadarix.baseView.account;

import android.view.animation.Animation;

/**
 * Listener of HistoryAccountView's syncing animation. The animation repeats by itself until
 * hideSyncing clears it, so no step needs handling here.
 */
class SyncAnimationListener implements Animation.AnimationListener {
	final HistoryAccountView view;

	SyncAnimationListener(HistoryAccountView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
