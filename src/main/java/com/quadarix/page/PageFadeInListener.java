/*
 * Listener for the fade-in started by StartPage.showVersionInfo. When the fade ends, it schedules
 * navigateToEntry 100 ms later through navigateDelayed.
 */
package com.quadarix.page;

import android.view.animation.Animation;

class PageFadeInListener implements Animation.AnimationListener {
    final StartPage startPage;

    PageFadeInListener(StartPage startPage) {
        this.startPage = startPage;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        startPage.navigateDelayed(100);
    }
}
