/*
 * Finishes the intro collapse begun by toggleIntro: when the slide ends it puts back the five-line
 * summary and sets the more button label from introExpanded. The other callbacks do nothing.
 */
package com.quadarix.baseView.detailsPage;

import com.nineoldandroids.animation.Animator;

class IntroCollapseListener implements Animator.AnimatorListener{
	final DetailRightView detailView;

	IntroCollapseListener(DetailRightView detailView) {
		this.detailView = detailView;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		detailView.applyIntroStyle(5);
		detailView.setMoreText(detailView.introExpanded);
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		
	}

	@Override
	public void onAnimationStart(Animator animator) {
		
	}

}
