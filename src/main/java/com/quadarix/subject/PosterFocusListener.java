/*
 * Finishes a poster's focus transition once its scale-up animation runs. At the start it hides the
 * poster's cover layers and extra text. At the end it either lays out the focused title or, if
 * focus was lost meanwhile, scales the poster back down. It reads and writes the package-visible
 * view fields of the owning RankSubjectPosterView, whose setFocused attaches it as the scale-up
 * listener.
 */
package com.quadarix.subject;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.helper.RankPosterDimens;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

class PosterFocusListener
  implements Animator.AnimatorListener
{
  final RankSubjectPosterView owner;

  PosterFocusListener(RankSubjectPosterView paramRankSubjectPosterView)
  {
    this.owner = paramRankSubjectPosterView;
  }

  @Override
  public void onAnimationCancel(Animator paramAnimator)
  {
  }

  @Override
  public void onAnimationEnd(Animator paramAnimator)
  {
    if (!this.owner.focused) {
      // Focus was dropped before the scale-up finished, so both ternaries resolve to 1.0 and the
      // poster returns to normal size with no title change.
      ViewPropertyAnimator.animate(this.owner.scaleView).scaleX(this.owner.focused ? RankPosterDimens.focusScaleX : 1.0F).scaleY(this.owner.focused ? RankPosterDimens.focusScaleY : 1.0F).start();
    } else {
      this.owner.titleText.setTextColor(-3355444);
      this.owner.titleText.setTextSize(0, RankPosterDimens.titleFocusTextSize);
      this.owner.focusCover.setVisibility(View.VISIBLE);

      AbsoluteLayout.LayoutParams localLayoutParams = (AbsoluteLayout.LayoutParams)this.owner.titleText.getLayoutParams();
      localLayoutParams.width = RankPosterDimens.titleFocusWidth;
      localLayoutParams.x = RankPosterDimens.titleFocusX;

      // With a subtitle shown, the focused title uses titleFocusY. With empty extra text the
      // subtitle stays hidden and the title takes titleFocusYNoExtra instead.
      if (TextUtils.isEmpty(this.owner.extraText.getText())) {
        this.owner.extraText.setVisibility(View.INVISIBLE);
        localLayoutParams.y = RankPosterDimens.titleFocusYNoExtra;
      } else {
        this.owner.extraText.setVisibility(View.VISIBLE);
        localLayoutParams.y = RankPosterDimens.titleFocusY;
      }
      this.owner.titleText.setLayoutParams(localLayoutParams);

      this.owner.titleText.setFocus(this.owner.focused);
    }
  }

  @Override
  public void onAnimationRepeat(Animator paramAnimator)
  {
  }

  @Override
  public void onAnimationStart(Animator paramAnimator)
  {
    // While the poster scales up, every cover layer and the subtitle are hidden; onAnimationEnd
    // shows the focus cover and, if it has text, the subtitle again.
    this.owner.coverView.setVisibility(View.INVISIBLE);
    this.owner.focusCover.setVisibility(View.INVISIBLE);
    this.owner.normalCover.setVisibility(View.INVISIBLE);
    this.owner.extraText.setVisibility(View.INVISIBLE);
  }
}
