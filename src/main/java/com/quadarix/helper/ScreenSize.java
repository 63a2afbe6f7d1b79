/*
 * Two static strip dimensions in design pixels, turned into screen pixels once by scaleToScreen.
 */
package com.quadarix.helper;

/**
 * Size of a subject exhibition strip.
 */
public class ScreenSize {
    public static int width = 1117;
    public static int height = 300;

    /**
     * Called once from LayoutConfig.init; every field is scaled in place.
     */
    static void scaleToScreen() {
        // At factor 1.5, width 1117 gives 1675.5, which rounds to 1676.
        width = ScreenScaler.scale(width);
        height = ScreenScaler.scale(height);
    }
}
