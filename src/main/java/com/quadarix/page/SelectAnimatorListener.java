/*
 * Recolors the two labels around an animation. At start the delete label gets one color. At end
 * the edit label gets another color, but only while editMode is set.
 */
package com.quadarix.page;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class SelectAnimatorListener implements AnimatorListener {

	private final HistoryPage page;

	SelectAnimatorListener(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (page.editMode)
			page.editText.setTextColor(-1052689);

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {
		page.deleteText.setTextColor(-1292898321);

	}

}
