/*
 * Listens to the owner's shrink animation. At the start it hides the focus cover and the extra
 * text. At the end it either restores the unfocused views or, if the owner's focused flag is set
 * again, starts a scale back up to the focus size.
 */
package com.quadarix.subject;

import android.view.View;
import android.widget.AbsoluteLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quadarix.helper.RankPosterDimens;

/**
 * Around a ranked poster's scale-down: hides the covers while it shrinks, then puts back the
 * unfocused look (normal cover, small grey title at its normal place). If focus came back
 * meanwhile, it scales up again.
 */
class PosterUnfocusListener implements Animator.AnimatorListener {
	final RankSubjectPosterView owner;

	PosterUnfocusListener(RankSubjectPosterView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		owner.focusCover.setVisibility(View.INVISIBLE);
		owner.extraText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Checked at the end rather than the start, so focus regained during the animation takes
		// precedence over the unfocused look.
		if (owner.focused) {
			ViewPropertyAnimator.animate(owner.scaleView).scaleX(RankPosterDimens.focusScaleX).scaleY(RankPosterDimens.focusScaleY).start();
			return;
		}
		owner.coverView.setVisibility(View.VISIBLE);
		owner.normalCover.setVisibility(View.VISIBLE);
		owner.titleText.setTextColor(-6710887);
		owner.titleText.setTextSize(0, RankPosterDimens.titleTextSize);
		// The title's width and place are reset through its layout params, which must be
		// AbsoluteLayout params or the cast throws.
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) owner.titleText.getLayoutParams();
		params.width = RankPosterDimens.titleWidth;
		params.x = RankPosterDimens.titleX;
		params.y = RankPosterDimens.titleY;
		owner.titleText.setLayoutParams(params);
		owner.titleText.setFocus(false);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}
}
