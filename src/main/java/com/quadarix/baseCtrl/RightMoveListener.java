/*
 * Slide animation end hook that posts its owner's tick task at once through the owner's timer, so
 * SettingRight recolors rows only after the slide ends.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

/**
 * When SettingRight's highlight has slid to its row, posts the row update.
 */
class RightMoveListener implements Animation.AnimationListener {
	final SettingRight owner;

	RightMoveListener(SettingRight owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.timer.postAfterDelay(0, owner.tickTask);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
