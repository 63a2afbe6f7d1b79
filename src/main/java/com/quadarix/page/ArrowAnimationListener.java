/*
 * Finishes the left-panel animation on AllDetailPage, with the collapse flag set at construction
 * choosing the end state. Collapsing hides the left layout, shows the ic_right_more icon, sets
 * defaultTab to 3 and shows the move message. Expanding shows the layout, restores the
 * ic_left_move icon and, when that icon is visible, shakes it.
 */
package com.quadarix.page;

import android.view.View;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.nineoldandroids.animation.Animator;

class ArrowAnimationListener implements Animator.AnimatorListener {
    final AllDetailPage page;
    private boolean collapse;

    public ArrowAnimationListener(AllDetailPage page, boolean collapse) {
        this.page = page;
        this.collapse = collapse;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (this.collapse) {
            this.page.leftLayout.setVisibility(View.GONE);
            this.page.leftMoveIcon.setImageDrawable(PageNavigator.getResources().getDrawable(R.drawable.ic_right_more));
            this.page.defaultTab = 3;
            this.page.leftMoveMsg.setVisibility(View.VISIBLE);
            return;
        }
        this.page.leftLayout.setVisibility(View.VISIBLE);
        this.page.leftMoveIcon.setImageDrawable(PageNavigator.getResources().getDrawable(R.drawable.ic_left_move));
        if (this.page.leftMoveIcon.getVisibility() == View.VISIBLE) {
            this.page.leftMoveIcon.setImageDrawable(PageNavigator.getResources().getDrawable(R.drawable.ic_left_move));
            this.page.shakeLeftIcon();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
