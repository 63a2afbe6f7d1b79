/*
 * Passes channel-strip focus events to AppRecommendPage: a selection runs onTabSelected and raises
 * the active view, and leaving a channel is refused while the pager is scrolling.
 */
package com.quadarix.page;

import com.quadarix.baseView.appRecommend.ChannelFocusChangeListener;

class ChannelFocusListener implements ChannelFocusChangeListener {
    final AppRecommendPage page;

    ChannelFocusListener(AppRecommendPage page) {
        this.page = page;
    }

    @Override
    public void onChannelSelected(boolean selected, int index) {
        this.page.onTabSelected(selected, index);
        // Runs after onTabSelected, so it raises the view that call just made active.
        this.page.activeView.bringToFront();
    }

    @Override
    public boolean canLeaveChannel(int i) {
        return !this.page.pager.isScrolling();
    }
}
