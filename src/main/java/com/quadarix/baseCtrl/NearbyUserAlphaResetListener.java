/*
 * Restores the nearby user poster's avatar image to full alpha 255 when the owner's animator ends;
 * nothing else about the poster changes.
 */
package com.quadarix.baseCtrl;

import com.nineoldandroids.animation.Animator;

class NearbyUserAlphaResetListener
  implements com.nineoldandroids.animation.Animator.AnimatorListener
{
  final NearbyUserPosterView owner;

  NearbyUserAlphaResetListener(NearbyUserPosterView paramNearbyUserPosterView)
  {
    this.owner = paramNearbyUserPosterView;
  }

  @Override
  public void onAnimationCancel(Animator paramAnimator)
  {
  }

  @Override
  public void onAnimationEnd(Animator paramAnimator)
  {
    this.owner.avatarImage.setAlpha(255);
  }

  @Override
  public void onAnimationRepeat(Animator paramAnimator)
  {
  }

  @Override
  public void onAnimationStart(Animator paramAnimator)
  {
  }
}
