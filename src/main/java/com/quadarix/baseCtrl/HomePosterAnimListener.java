/*
 * Listens to the focus scale animation of a HomePosterView and, when it ends, fades in the owner's
 * focus shade and text frame over 200 ms. It reads and writes the owner's package-private focused
 * and animated fields, so the fade happens at most once per animated focus.
 */
package com.quadarix.baseCtrl;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;

class HomePosterAnimListener implements Animator.AnimatorListener {
    final HomePosterView owner;
    
    HomePosterAnimListener(HomePosterView owner) {
        this.owner = owner;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
        
    }
    
    @Override
    public void onAnimationRepeat(Animator animation) {
        
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        // The fade is skipped if focus was lost before the scale ended, or if it already ran.
        // setFocus resets animated before each animated focus. setFillAfter keeps the views fully
        // opaque once the fade finishes.
        if (owner.focused && !owner.animated) {
            owner.animated = true;
            AlphaAnimation a;
            a = new AlphaAnimation(0, 1);
            a.setDuration(200);
            a.setFillAfter(true);
            owner.focusShade.clearAnimation();
            owner.textFrame.clearAnimation();
            owner.focusShade.setVisibility(View.VISIBLE);
            owner.textFrame.setVisibility(View.VISIBLE);
            owner.focusShade.startAnimation(a);
            owner.textFrame.startAnimation(a);
        }
        
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {
        
    }
}
