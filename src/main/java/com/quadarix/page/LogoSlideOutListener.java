/*
 * Listener for the logo slide-out started by StartPage.slideOutLogo. Only the end event matters:
 * it calls showVersionInfo to fade in the loading background and version text.
 */
package com.quadarix.page;

import android.view.animation.Animation;

class LogoSlideOutListener implements Animation.AnimationListener {
    final StartPage startPage;

    LogoSlideOutListener(StartPage startPage) {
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
        startPage.showVersionInfo();
    }
}
