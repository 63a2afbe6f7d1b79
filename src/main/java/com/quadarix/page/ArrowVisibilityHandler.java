/*
 * Applies delayed arrow requests for AppRecommendPage: message 0 makes the arrow visible and 1
 * hides it, each clearing any running animation first. ListEventCallback posts these 200 ms after
 * a poster page change.
 */
package com.quadarix.page;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ArrowVisibilityHandler extends Handler {
    final AppRecommendPage page;

    ArrowVisibilityHandler(AppRecommendPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // The visibility check skips work when the arrow is already in the wanted state,
                // so its running animation is left alone. A null arrow, before onCreate builds it,
                // is ignored.
                if (this.page.arrowView != null && this.page.arrowView.getVisibility() != View.VISIBLE) {
                    this.page.arrowView.clearAnimation();
                    this.page.arrowView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 1:
                if (this.page.arrowView != null && this.page.arrowView.getVisibility() != View.INVISIBLE) {
                    this.page.arrowView.clearAnimation();
                    this.page.arrowView.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
