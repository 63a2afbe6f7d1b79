/*
 * Shared static sizes for the channel grid, written in design units and overwritten in place with
 * screen pixels the first time scale() runs; LiveView calls it before reading them for layout.
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.ScreenScaler;

/**
 * Sizes of the channel grid rows for a 1280x720 layout, scaled once by scale().
 */
public class ChannelListConfig {
    public static int itemWidth = 400;
    public static int itemHeight = 72;
    public static int itemSpacing = 6;
    public static int itemGap = 23;
    public static int topPadding = 23;
    public static int highlightWidth = 410;
    public static int highlightHeight = 72;
    public static int listWidth = 410;

    /**
     * Guards the in-place conversion: the fields hold scaled values afterwards, so a second pass
     * would scale them twice.
     */
    private static boolean scaled = false;

    public static void scale() {
        if (!scaled) {
            scaled = true;
            itemWidth = ScreenScaler.scale(itemWidth);
            itemHeight = ScreenScaler.scale(itemHeight);
            itemSpacing = ScreenScaler.scale(itemSpacing);
            itemGap = ScreenScaler.scale(itemGap);
            topPadding = ScreenScaler.scale(topPadding);
            highlightWidth = ScreenScaler.scale(highlightWidth);
            highlightHeight = ScreenScaler.scale(highlightHeight);
            listWidth = ScreenScaler.scale(listWidth);
        }
    }
}
