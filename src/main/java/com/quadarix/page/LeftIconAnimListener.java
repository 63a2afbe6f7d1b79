/*
 * Animation listener and runnable in one object. Each end of the left arrow's shake posts this
 * object on the arrow a second later, and run restarts the same animation.
 */
package com.quadarix.page;

import android.view.View;
import android.view.animation.Animation;

/**
 * Repeats the left arrow's shake, a second after each one, while the arrow is visible, so it keeps
 * pointing at the panel.
 */
class LeftIconAnimListener implements Animation.AnimationListener, Runnable {
    final AllDetailPage page;
    private final Animation animation;

    LeftIconAnimListener(AllDetailPage page, Animation animation) {
        this.page = page;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        page.leftMoveIcon.postDelayed(this, 1000);
    }

    @Override
    public void run() {
        // The loop ends once the arrow is not visible when run fires; nothing here restarts it.
        if (page.leftMoveIcon.getVisibility() == View.VISIBLE) {
            page.leftMoveIcon.startAnimation(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }
}
