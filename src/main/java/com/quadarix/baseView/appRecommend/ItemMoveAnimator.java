/*
 * Moves the recommend list's focus cursor onto a newly enlarged item. onEnlargedRect stores the
 * new rectangle in the view's cursor fields. It then animates the cursor from the old rectangle to
 * the new one over 200 ms and hands the end to the view's animationListener. Restored rectangles
 * are ignored.
 */
package com.quadarix.baseView.appRecommend;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.quadarix.helper.StatLogger;

class ItemMoveAnimator
        implements
            ItemFocusRectListener {
    final AppRecommendListView recommendView;

    ItemMoveAnimator(AppRecommendListView view) {
        recommendView = view;
    }

    @Override
    public void onEnlargedRect(int width, int height, int left, int top) {
        int prevLeft;
        int prevTop;
        float prevWidth;
        float prevHeight;
        float scalX;
        float scalY;
        float transX;
        float transY;
        AnimationSet as;

        recommendView.cursorView.clearAnimation();
        prevLeft = recommendView.cursorX;
        prevTop = recommendView.cursorY;
        prevWidth = recommendView.cursorWidth;
        prevHeight = recommendView.cursorHeight;

        recommendView.cursorX = left;
        recommendView.cursorY = top;
        recommendView.cursorWidth = width;
        recommendView.cursorHeight = height;
        recommendView.cursorView.bringToFront();
        recommendView.shadowView.setVisibility(View.INVISIBLE);
        // A hidden cursor, or one with no previous width, has nothing to animate from, so it is
        // shown directly at the stored rectangle.
        if ((recommendView.cursorView.getVisibility() != View.VISIBLE)
                || (prevWidth == 0)) {
            recommendView.showCursor();
            return;
        }

        // The set translates before it scales around the top-left corner, so the shift is divided
        // by the scale to land on the new position. Example: going from width 200 at left 100 to
        // width 300 at left 400 gives scalX 1.5 and transX 200, which the scale turns into 300
        // pixels.
        scalX = width / prevWidth;
        scalY = height / prevHeight;
        transX = (left - prevLeft) / scalX;
        transY = (top - prevTop) / scalY;
        StatLogger
                .logDebug("ANIMATION", "scalX = " + scalX + " ,scalY = "
                        + scalY + " ,transX = " + transX + " ,transY = "
                        + transY);
        as = new AnimationSet(false);
        as.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, transX, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, transY));
        as.addAnimation(new ScaleAnimation(1.0f, scalX, 1.0f, scalY,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0));
        as.setDuration(200);
        as.setInterpolator(new LinearInterpolator());
        // Fill-after keeps the cursor at its end state until clearAnimation, which the next move
        // and ItemDelayTask both call.
        as.setFillAfter(true);
        as.setAnimationListener(recommendView.animationListener);
        recommendView.cursorView.startAnimation(as);
    }

    @Override
    public void onRestoredRect(int width, int height, int left, int top) {
    }
}
