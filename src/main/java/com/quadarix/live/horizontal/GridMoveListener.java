/*
 * Animation callback holding the grid and the two row indexes of one highlight move. It reads the
 * grid's itemPool and focus flag at each callback, not at construction, so a focus change during
 * the move shows in the restyle.
 */
package com.quadarix.live.horizontal;

import android.view.animation.Animation;

/**
 * Restyles the channel rows around a highlight move: the old row when it starts, the new one
 * (brought to front) when it ends.
 */
class GridMoveListener implements Animation.AnimationListener {
    final ChannelGridList owner;
    final int fromIndex;
    final int toIndex;

    GridMoveListener(ChannelGridList owner, int fromIndex, int toIndex) {
        this.owner = owner;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // A missing pooled view is skipped rather than treated as an error.
        ChannelItemView fromView = (ChannelItemView) owner.itemPool.get(fromIndex);
        if (fromView != null) {
            fromView.setSelected(false, owner.focused);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ChannelItemView toView = (ChannelItemView) owner.itemPool.get(toIndex);
        if (toView != null) {
            toView.setSelected(true, owner.focused);
            // Brought to front so the newly selected row draws above its neighbours.
            toView.bringToFront();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
