/*
 * Animation listener whose end hook asks its owner PromptDialogView to refresh the page arrows for
 * its current page index, using the last recorded key event.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

/**
 * Shows the paged update dialog's page arrows for the page now shown, once
 * a new page has slid in; the other slide listeners extend it.
 */
class SlideInListener implements Animation.AnimationListener {
	final PromptDialogView owner;

	SlideInListener(PromptDialogView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Nothing is refreshed before any key event has been recorded.
		if (owner.lastKeyEvent != null) {
			owner.updatePageArrows(owner.lastKeyEvent, owner.pageIndex, true);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
