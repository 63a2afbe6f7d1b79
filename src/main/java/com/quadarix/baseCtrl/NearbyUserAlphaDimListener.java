/*
 * Dims the nearby user poster's avatar image to alpha 153 of 255, which is 60% opaque, when the
 * owner's animator ends; it checks no state first.
 */
package com.quadarix.baseCtrl;

import com.nineoldandroids.animation.Animator;

class NearbyUserAlphaDimListener
  implements com.nineoldandroids.animation.Animator.AnimatorListener
{
  final NearbyUserPosterView owner;

  NearbyUserAlphaDimListener(NearbyUserPosterView paramNearbyUserPosterView)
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
    this.owner.avatarImage.setAlpha(153);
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
