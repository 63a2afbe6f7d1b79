/*
 * Pixel sizes, margins and text sizes for the program list and its status rows. They are kept as
 * mutable statics that views read after ScreenDimens.scale has rescaled them.
 */
package com.quadarix.kids.live;

import com.quadarix.helper.ScreenScaler;

public class ViewDimens {
    public static int channelWidth = 356;
    public static int channelHeight = 60;
    public static float channelTextSize = 30.0F;

    public static int rootWidth = 382;

    public static int exhibitionWidth = 372;
    public static int exhibitionViewWidth = 356;
    public static int exhibitionTop = 146;

    public static int titleGap = 23;
    public static int subtitleGap = 23;

    // ------- Channel status view styles ---------
    public static int rootMeasureWidth = 356;
    /**
     * rootMeasureWidth and this height are forced as the measured size of each ChannelStatusView
     * row, whatever the parent offers.
     */
    public static int rootMeasureHeight = 100;
    public static int titleMarginLeft = 25;
    public static int statusIconWidth = 74;
    public static int statusIconHeight = 34;
    public static int statusIconMarginTop = 0;
    public static int statusIconMarginRight = 10;
    public static float titleTextSize = 26.0F;
    public static float subtitleTextSize = 20.0F;
    public static int dotSpacing = 6;

    /**
     * Rescales every field through ScreenScaler in place. It has no guard of its own, and in the
     * shown code it is only reached through ScreenDimens.scale, whose flag limits it to one run.
     */
    static void scale() {
        rootWidth = ScreenScaler.scale(rootWidth);
        channelWidth = ScreenScaler.scale(channelWidth);
        channelHeight = ScreenScaler.scale(channelHeight);
        channelTextSize = ScreenScaler.scaleFloat(channelTextSize);
        exhibitionWidth = ScreenScaler.scale(exhibitionWidth);
        exhibitionTop = ScreenScaler.scale(exhibitionTop);
        exhibitionViewWidth = ScreenScaler.scale(exhibitionViewWidth);
        titleGap = ScreenScaler.scale(titleGap);
        subtitleGap = ScreenScaler.scale(subtitleGap);

        rootMeasureWidth = ScreenScaler.scale(rootMeasureWidth);
        rootMeasureHeight = ScreenScaler.scale(rootMeasureHeight);
        titleMarginLeft = ScreenScaler.scale(titleMarginLeft);
        statusIconWidth = ScreenScaler.scale(statusIconWidth);
        statusIconHeight = ScreenScaler.scale(statusIconHeight);
        statusIconMarginTop = ScreenScaler.scale(statusIconMarginTop);
        statusIconMarginRight = ScreenScaler.scale(statusIconMarginRight);
        // Title and subtitle sizes stay floats and are applied in ChannelStatusView with
        // COMPLEX_UNIT_PX, so they scale along with the integer layout sizes.
        titleTextSize = ScreenScaler.scaleFloat(titleTextSize);
        subtitleTextSize = ScreenScaler.scaleFloat(subtitleTextSize);
        dotSpacing = ScreenScaler.scale(dotSpacing);
    }
}
