/*
 * Runs when toggleIntro's expand slide ends and only sets the more button label from
 * introExpanded; the 14-line text was already shown before the slide began.
 */
package com.quadarix.baseView.detailsPage;

import com.nineoldandroids.animation.Animator;

class IntroExpandListener implements Animator.AnimatorListener{
	final DetailRightView detailView;

	IntroExpandListener(DetailRightView detailView) {
		this.detailView = detailView;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		detailView.setMoreText(detailView.introExpanded);
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		
	}

	@Override
	public void onAnimationStart(Animator animator) {
		
	}

}
