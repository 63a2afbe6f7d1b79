/*
 * Fades in the shade and text frame of a HorizontalPosterView once its scale-up animation ends,
 * provided the view is still focused. setFocus clears the owner's animating flag before starting
 * the scale-up, and this listener sets it, so the fade runs at most once per scale-up.
 */
package com.quadarix.baseCtrl;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;

/**
 * 放大动画结束后，若仍处于选中状态，淡入遮罩和文字
 */
class HorizontalFadeInListener implements Animator.AnimatorListener {

    final HorizontalPosterView owner;

    HorizontalFadeInListener(HorizontalPosterView owner){
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
    @Override
    public void onAnimationEnd(Animator animation) {

        // Skipped when focus was lost before the animation ended, so an unfocused poster never
        // gets its overlay faded in here.
        if (this.owner.focused && !this.owner.animating) {
            this.owner.animating =true;
            AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(200);
            alpha.setFillAfter(true);

            this.owner.focusShade.clearAnimation();
            this.owner.focusShade.setVisibility(View.VISIBLE);
            this.owner.focusShade.startAnimation(alpha);

            this.owner.textFrame.clearAnimation();
            this.owner.textFrame.setVisibility(View.VISIBLE);
            this.owner.textFrame.startAnimation(alpha);

        }

    }
    @Override
    public void onAnimationRepeat(Animator animation) {
    }
    @Override
    public void onAnimationStart(Animator animation) {
    }

}
