/*
 * Animation callback that brackets a grid jump with scroll-state notifications to the grid's
 * listener.
 */
package com.quadarix.live.horizontal;

import android.view.animation.Animation;

/**
 * Tells the grid's listener that the list scrolls while its jump animation runs, and whether the
 * top row shows when it ends.
 */
class GridScrollListener implements Animation.AnimationListener {
    private final ChannelGridList owner;

    GridScrollListener(ChannelGridList owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.listener.onScrollStateChanged(true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.listener.onScrollStateChanged(false);
        // Read when the jump ends, so the offset is the one the list landed on; 0 means the top
        // row is in view.
        owner.listener.onTopReached(0 == owner.scrollOffset);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
