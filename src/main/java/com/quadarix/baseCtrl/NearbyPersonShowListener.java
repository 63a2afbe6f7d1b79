/*
 * When the owner's animator ends, shows the nearby person poster's detail view and restores the
 * avatar image to full alpha 255. It runs on every end, with no check of focus.
 */
package com.quadarix.baseCtrl;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class NearbyPersonShowListener
  implements com.nineoldandroids.animation.Animator.AnimatorListener
{
  final NearbyPersonPosterView owner;

  NearbyPersonShowListener(NearbyPersonPosterView paramNearbyPersonPosterView)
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
    this.owner.detailView.setVisibility(View.VISIBLE);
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
