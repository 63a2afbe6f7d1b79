/*
 * Lets a channel row ask whether a channel may be left, and reports selections.
 */
package com.quadarix.baseView.appRecommend;

public abstract interface ChannelFocusChangeListener
{
    public abstract boolean canLeaveChannel(int paramInt);

    public abstract void onChannelSelected(boolean paramBoolean, int paramInt);
}
