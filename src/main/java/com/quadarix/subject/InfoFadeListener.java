/*
 * Completion half of the info cross-fade in SubjectInfoView. When the fade-down of the container
 * ends, it copies the current item's title, subtitle and description into the text views. It then
 * starts a 300 ms fade back to full opacity.
 */
package com.quadarix.subject;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

class InfoFadeListener implements Animator.AnimatorListener {
	final SubjectInfoView owner;

    InfoFadeListener(SubjectInfoView owner) {
		this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    	// With no item bound, the texts are cleared and no fade-up starts, so the container stays
    	// at the 0.1 alpha set by onPosterBound.
    	if (null != owner.item) {
    		owner.titleView.setText(owner.item.title);
    		owner.subtitleView.setText(owner.item.subtitle);
    		owner.descriptionView.setText(owner.item.description);
    		ViewPropertyAnimator.animate(owner.container).alpha(1).setDuration(300).setListener(owner.fadeOutListener).start();
    	} else {
    		owner.titleView.setText("");
    		owner.subtitleView.setText("");
    		owner.descriptionView.setText("");
    	}
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
