/*
 * Animation listener for an ExitShortVideoView: when an animation ends and the view's visibleCount
 * is at least 1, its shadow view is made visible and runs the view's fade-in animation.
 */
package com.quadarix.baseView;

import android.view.View;
import android.view.animation.Animation;

class ExitLiveAnimListener implements Animation.AnimationListener {
    final ExitShortVideoView owner;

    ExitLiveAnimListener(ExitShortVideoView view) {
        this.owner = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.owner.visibleCount >= 1) {
            this.owner.shadowView.setVisibility(View.VISIBLE);
            this.owner.shadowView.startAnimation(this.owner.fadeInAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
