/*
 * Fades a TV show poster's focus shade and text frame in over 200 ms once the host's animator
 * ends. It reads the host's focused flag and shares its animating flag. The fade starts only while
 * the host is focused and not animating, and it sets animating itself, so later ends do nothing
 * while that flag stays true.
 */
package com.quadarix.baseCtrl;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;

class FadeInOverlayListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
	final TvShowPosterView host;

	FadeInOverlayListener(TvShowPosterView view) {
		this.host = view;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if ((this.host.focused) && (!this.host.animating)) {
			this.host.animating = true;
			AlphaAnimation animation1 = new AlphaAnimation(0.0F, 1.0F);
			animation1.setDuration(200L);
			animation1.setFillAfter(true);
			// Clearing first drops any earlier fade still attached, so both views restart from
			// alpha 0.
			this.host.focusShade.clearAnimation();
			this.host.textFrame.clearAnimation();
			this.host.focusShade.setVisibility(View.VISIBLE);
			this.host.textFrame.setVisibility(View.VISIBLE);
			this.host.focusShade.startAnimation(animation1);
			this.host.textFrame.startAnimation(animation1);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
