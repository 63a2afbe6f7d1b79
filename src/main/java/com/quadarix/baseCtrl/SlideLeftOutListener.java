package com.quadarix.baseCtrl;

import android.view.animation.Animation;

/**
 * Shows the paged update dialog's page arrows for the page now shown, once
 * a page has slid out to the left.
 */
class SlideLeftOutListener implements Animation.AnimationListener {
	final PromptDialogView owner;

	SlideLeftOutListener(PromptDialogView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (owner.lastKeyEvent != null) {
			owner.updatePageArrows(owner.lastKeyEvent, owner.pageIndex, true);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
