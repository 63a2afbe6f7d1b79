/*
 * Calls showCursor on the owning AppRecommendListView when an animation ends, ignoring start and
 * repeat events.
 */
package com.quadarix.baseView.appRecommend;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener{
    final AppRecommendListView recommendView;
    AnimationEndListener(AppRecommendListView view) {
        recommendView = view;
    }
	@Override
	public void onAnimationEnd(Animation animation) {
		recommendView.showCursor();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
