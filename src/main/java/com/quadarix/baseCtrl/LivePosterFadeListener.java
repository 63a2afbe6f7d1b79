package com.quadarix.baseCtrl;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;

/**
 * Fades the focus shade in after the focus animator ends, then shows the channel name and the
 * period and lets the title wrap to two lines. Nothing happens if focus has already moved away.
 */
class LivePosterFadeListener
  implements com.nineoldandroids.animation.Animator.AnimatorListener
{
  final HomeSatelliteTvLivePosterView owner;

  LivePosterFadeListener(HomeSatelliteTvLivePosterView paramHomeSatelliteTvLivePosterView)
  {
    this.owner = paramHomeSatelliteTvLivePosterView;
  }

  @Override
  public void onAnimationCancel(Animator paramAnimator)
  {
  }

  @Override
  public void onAnimationEnd(Animator paramAnimator)
  {
    if (this.owner.focused)
    {
      AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
      localAlphaAnimation.setDuration(200L);
      localAlphaAnimation.setFillAfter(true);
      // Clearing first stops any running fade, so a repeated end restarts it from fully
      // transparent.
      this.owner.focusedImage.clearAnimation();
      this.owner.focusedImage.startAnimation(localAlphaAnimation);
      this.owner.channelTitle.setVisibility(View.VISIBLE);
      this.owner.periodText.setVisibility(View.VISIBLE);
      this.owner.titleText.setSingleLine(false);
      this.owner.titleText.setMaxLines(2);
    }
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
