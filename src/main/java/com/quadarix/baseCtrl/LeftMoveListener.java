/*
 * Slide animation end hook that redraws each SettingLeftItem against its owner's selected index.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

/**
 * When SettingLeft's highlight has slid to its row, draws the rows that it left and reached.
 */
class LeftMoveListener implements Animation.AnimationListener {
	final SettingLeft owner;

	LeftMoveListener(SettingLeft owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Every row is redrawn, not only two, so a row passed over by quick moves also loses its
		// highlight.
		for (int i = 0; i < owner.items.size(); i++) {
			((SettingLeftItem) owner.items.get(i)).updateState(i == owner.selectedIndex, false);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
