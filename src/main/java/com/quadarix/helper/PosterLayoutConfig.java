package com.quadarix.helper;

public class PosterLayoutConfig {
    public static int itemWidth = 427;
    public static int itemHeight = 67;
    public static int itemMarginTop = 67;
    public static int itemMarginLeft = 0;
    public static int titleWidth = 284;
    public static int titleLeft = 427;
    public static int gapSize = 6;

    /**
     * Called once from LayoutConfig.init; every field is scaled in place.
     */
    static void scaleToScreen() {
        itemWidth = ScreenScaler.scale(itemWidth);
        itemHeight = ScreenScaler.scale(itemHeight);
        itemMarginTop = ScreenScaler.scale(itemMarginTop);
        itemMarginLeft = ScreenScaler.scale(itemMarginLeft);
        titleWidth = ScreenScaler.scale(titleWidth);
        titleLeft = ScreenScaler.scale(titleLeft);
        gapSize = ScreenScaler.scale(gapSize);
    }
}
