/*
 * Resizes a tile's title when its scale animation ends: 21 scaled pixels while focused, 20
 * otherwise. The focused flag is read at that moment, so the latest state wins.
 */
package com.quadarix.baseView.appRecommend;

import android.view.View;
import android.view.animation.Animation;

import com.quadarix.helper.ScreenScaler;

class ItemBaseAnimationListener implements Animation.AnimationListener {
    final AppRecommendItemBaseView itemBase;

    ItemBaseAnimationListener(AppRecommendItemBaseView paramAnonymous) {
        itemBase = paramAnonymous;
    }

    public void onAnimationEnd(Animation paramAnimation) {
        // Tiles without a visible title are left unchanged.
        if ((itemBase.titleView != null) && (itemBase.titleView.getVisibility() == View.VISIBLE))
            if (itemBase.focused) {
                itemBase.titleView.setTextSize(0, ScreenScaler.scale(21));
            } else {
                itemBase.titleView.setTextSize(0, ScreenScaler.scale(20));
            }
    }

    public void onAnimationRepeat(Animation paramAnimation) {
    }

    public void onAnimationStart(Animation paramAnimation) {
    }
}
