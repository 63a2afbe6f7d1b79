/*
 * When a view animation on the nearby person poster ends, notifies the owner's action listener
 * through onShow; with no listener set, nothing happens.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

class NearbyPersonAnimationListener
  implements Animation.AnimationListener
{
  final NearbyPersonPosterView owner;

  NearbyPersonAnimationListener(NearbyPersonPosterView paramNearbyPersonPosterView)
  {
    this.owner = paramNearbyPersonPosterView;
  }

  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
    if (this.owner.actionListener != null)
      this.owner.actionListener.onShow();
  }

  @Override
  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public void onAnimationStart(Animation paramAnimation)
  {
  }
}
