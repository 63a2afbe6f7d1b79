/*
 * Fades the history poster's focus shade in over 200 ms once the owner's scale-up animator ends.
 * It reads the owner's focused flag and title text, so a poster that lost focus during the scale,
 * or that has no title, gets no shade.
 */
package com.quadarix.baseCtrl;

import android.view.View;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;

class HistoryFilmFocusListener
  implements com.nineoldandroids.animation.Animator.AnimatorListener
{
  final HistoryFilmPosterView owner;

  HistoryFilmFocusListener(HistoryFilmPosterView paramHistoryFilmPosterView)
  {
    this.owner = paramHistoryFilmPosterView;
  }

  @Override
  public void onAnimationCancel(Animator paramAnimator)
  {
  }

  @Override
  public void onAnimationEnd(Animator paramAnimator)
  {
    if ((this.owner.focused) && (!TextUtils.isEmpty(this.owner.titleView.getText().toString())))
    {
      AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
      localAlphaAnimation.setDuration(200L);
      // Fill-after keeps the shade at full alpha after the fade instead of snapping back.
      localAlphaAnimation.setFillAfter(true);
      this.owner.focusShade.setVisibility(View.VISIBLE);
      this.owner.focusShade.startAnimation(localAlphaAnimation);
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
