/*
 * Restores full opacity of the owner's container when its animation is cancelled; starting or
 * finishing normally changes nothing.
 */
package com.quadarix.subject;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Listener of SubjectInfoView's fade back in: when the next poster cuts the fade short, the
 * info is left fully opaque.
 */
class InfoFadeOutListener implements Animator.AnimatorListener {
	final SubjectInfoView owner;

	InfoFadeOutListener(SubjectInfoView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// Without this reset, a cancelled fade would leave the info partly transparent.
		ViewHelper.setAlpha(owner.container, 1F);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
