/*
 * Two static tip dimensions in design pixels, turned into screen pixels once by scaleToScreen.
 */
package com.quadarix.helper;

/**
 * Size of the tip text on the exit page.
 */
public class TipLayout {
    public static int width = 1160;
    public static int height = 60;

    /**
     * Called once from LayoutConfig.init; every field is scaled in place.
     */
    static void scaleToScreen() {
        // At factor 1.5, width 1160 becomes 1740 and height 60 becomes 90.
        width = ScreenScaler.scale(width);
        height = ScreenScaler.scale(height);
    }
}
