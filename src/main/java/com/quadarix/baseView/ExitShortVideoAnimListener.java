/*
 * Animation listener for an ExitShortVideoView: when an animation ends, the shadow view is shown
 * and faded in only if focusIndex has reached posterOffset, so focus 4 with offset 3 shows it and
 * focus 2 does not.
 */
package com.quadarix.baseView;

import android.view.View;
import android.view.animation.Animation;

class ExitShortVideoAnimListener implements Animation.AnimationListener {
    final ExitShortVideoView owner;

    ExitShortVideoAnimListener(ExitShortVideoView view) {
        this.owner = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.owner.focusIndex >= this.owner.posterOffset) {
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
