/*
 * Once the owner's animator ends, sets the owner's avatar image alpha to 140 out of 255, about 55%
 * opaque, with no check of focus or other state.
 */
package com.quadarix.baseCtrl;

import com.nineoldandroids.animation.Animator;

class NearbyPersonAlphaListener
  implements com.nineoldandroids.animation.Animator.AnimatorListener
{
  final NearbyPersonPosterView owner;

  NearbyPersonAlphaListener(NearbyPersonPosterView paramNearbyPersonPosterView)
  {
    this.owner = paramNearbyPersonPosterView;
  }

  @Override
  public void onAnimationCancel(Animator paramAnimator)
  {
  }

  @Override
  public void onAnimationEnd(Animator paramAnimator)
  {
    this.owner.avatarImage.setAlpha(140);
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
