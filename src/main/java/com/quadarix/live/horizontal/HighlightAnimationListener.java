/*
 * Programme-list counterpart of GridMoveListener, bound to a HorizontalChannelList. Besides
 * restyling the old and new rows it tells the data source whether the row reached is a recording.
 */
package com.quadarix.live.horizontal;

import android.view.animation.Animation;

import com.quadarix.kids.live.ChannelStatusView;
import com.quadarix.live.support.ProgramType;

/**
 * Restyles the programme rows around a highlight move: the old row when it starts, the new one
 * (brought to front, record mode following its type) when it ends.
 */
class HighlightAnimationListener implements Animation.AnimationListener {
    private final HorizontalChannelList owner;
    private final int fromIndex;
    private final int toIndex;

    HighlightAnimationListener(HorizontalChannelList owner, int fromIndex, int toIndex) {
        this.owner = owner;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ChannelStatusView fromView = (ChannelStatusView) owner.itemPool.get(fromIndex);
        if (fromView != null) {
            fromView.updateStyle(false, false, owner.focused);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With no pooled view, both the restyle and the record-mode update are skipped.
        ChannelStatusView toView = (ChannelStatusView) owner.itemPool.get(toIndex);
        if (toView != null) {
            toView.updateStyle(false, true, owner.focused);
            toView.bringToFront();
            // Set only once the move lands, from the type of the row reached, so it follows the
            // highlight rather than each key press; LiveView ignores this call.
            owner.dataSource.setRecordMode(ProgramType.RECORD == toView.getType());
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
