/*
 * Brings the detail panel back after a slide: when the outgoing move ends, a second animation
 * carries the panel from a scaled offset of 50 back to 0 in 200 ms.
 */
package com.quadarix.page;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.quadarix.helper.ScreenScaler;

/**
 * Ends the detail panel's nudge (shown when there are no posters to slide to) by moving the panel
 * back to its place.
 */
class SlideOutListener implements Animation.AnimationListener {
    final AllDetailPage page;

    SlideOutListener(AllDetailPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // ScreenScaler converts the design value 50 into pixels for this screen.
        TranslateAnimation back = new TranslateAnimation(ScreenScaler.scaleValue(50), 0, 0, 0);
        back.setDuration(200);
        // Fill-after keeps the panel at its end position, so it does not snap back when the
        // animation stops.
        back.setFillAfter(true);
        page.detailLayout.startAnimation(back);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
