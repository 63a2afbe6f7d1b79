/*
 * Hands focus from one poster to the next while the panel's focus frame slides between them, then
 * brings the shadow back. Poster focus changes at the slide's start. The shadow, hidden by
 * moveFocus, is shown and faded in at the slide's end.
 */
package com.quadarix.subject;

import android.view.View;
import android.view.animation.Animation;

class RankMoveListener
  implements Animation.AnimationListener
{
  private final int fromIndex;
  private final int toIndex;
  final RankSubjectPanel owner;

  RankMoveListener(RankSubjectPanel paramRankSubjectPanel, int paramInt1, int paramInt2)
  {
    this.owner = paramRankSubjectPanel;
    this.fromIndex = paramInt1;
    this.toIndex = paramInt2;
  }

  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
    this.owner.shadowView.setVisibility(View.VISIBLE);
    this.owner.shadowView.startAnimation(this.owner.fadeInAnimation);
  }

  @Override
  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public void onAnimationStart(Animation paramAnimation)
  {
    // Either poster may have been recycled off screen, so each is touched only if the cache still
    // holds it.
    if (this.owner.itemViews.contains(Integer.valueOf(this.fromIndex))) {
      ((RankSubjectPosterView)this.owner.itemViews.get(Integer.valueOf(this.fromIndex))).setFocused(false, this.owner, null);
    }
    if (this.owner.itemViews.contains(Integer.valueOf(this.toIndex)))
      ((RankSubjectPosterView)this.owner.itemViews.get(Integer.valueOf(this.toIndex))).setFocused(this.owner.focused, this.owner, this.owner.getItem(this.toIndex));
  }
}
