/*
 * Both a normal end and a cancel reset the owner's flagAnimating flag, while start and repeat need
 * no work.
 */
package com.quadarix.liveplay;

import com.nineoldandroids.animation.Animator;

/**
 * Clears flagAnimating when the flag icon's return animation ends, so it can move again.
 */
class AnimatorEndListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.flagAnimating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel also resets the flag; otherwise a cut-short animation would leave flagAnimating
        // true and block every later move.
        owner.flagAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    AnimatorEndListener(BasePlayController owner) {
        this.owner = owner;
    }

    final BasePlayController owner;
}
