/*
 * Completes the fade-out started by the fade handler by hiding the page's left move message once
 * the animation ends; repeat and start events are ignored.
 */
package com.quadarix.page;

import android.view.View;
import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {
    final FadeHandler handler;

    FadeOutAnimationListener(FadeHandler fadeHandler) {
        this.handler = fadeHandler;
    }

    @Override
    // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the view's layout space, so surrounding views do not shift when it
        // disappears.
        this.handler.page.leftMoveMsg.setVisibility(View.INVISIBLE);
    }

    @Override
    // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }
}
