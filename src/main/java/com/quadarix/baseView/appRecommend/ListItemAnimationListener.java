/*
 * Sets an app list item's title size once its scale animation ends.
 */
package com.quadarix.baseView.appRecommend;

import android.view.animation.Animation;

import com.quadarix.helper.ScreenScaler;

class ListItemAnimationListener implements Animation.AnimationListener {
    final AppListItemView itemView;

    ListItemAnimationListener(AppListItemView paramAnonymous) {
        itemView = paramAnonymous;
    }

    public void onAnimationEnd(Animation paramAnimation) {
        // The focused flag is read when the animation ends, so after a quick focus change the
        // newer state decides: 22 scaled pixels when focused, 20 otherwise.
        if (itemView.focused) {
            itemView.titleView.setTextSize(0, ScreenScaler.scale(22));
        } else {
            itemView.titleView.setTextSize(0, ScreenScaler.scale(20));
        }
    }

    public void onAnimationRepeat(Animation paramAnimation) {
    }

    public void onAnimationStart(Animation paramAnimation) {
    }
}
