/*
 * Resets the owner's restoreAnimating flag whenever the animation it listens to stops, whether
 * that animation finishes or is cut short.
 */
package com.quadarix.player.view;

import com.nineoldandroids.animation.Animator;

/**
 * Clears restoreAnimating once the pause icon is back from the corner, so it can move again.
 */
class AnimatorEndListener implements Animator.AnimatorListener {
   final PlayViewManager owner;

   AnimatorEndListener(PlayViewManager owner) {
      this.owner = owner;
   }

   @Override
   public void onAnimationStart(Animator animation) {
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      owner.restoreAnimating = false;
   }

   @Override
   public void onAnimationCancel(Animator animation) {
      // Cancellation must clear the flag too, or it would stay set after an interrupted animation.
      owner.restoreAnimating = false;
   }

   @Override
   public void onAnimationRepeat(Animator animation) {
   }
}
