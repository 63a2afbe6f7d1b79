/*
 * The reverse of SelectAnimatorListener. At animation start the edit label gets one color, and at
 * the end the delete label gets the other, with no editMode check.
 */
package com.quadarix.page;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class TextColorAnimListener implements AnimatorListener {
	private final HistoryPage page;

	TextColorAnimListener(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		page.deleteText.setTextColor(-1052689);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {
		page.editText.setTextColor(-1292898321);

	}

}
