/*
 * Static pause-page coordinates, given in 1280x720 design pixels and turned into screen pixels
 * once by scaleToScreen.
 */
package com.quadarix.helper;

/**
 * Positions on the pause page: clock and the poster strip.
 */
public class PauseLayout {
    public static int timeX = 60;
    public static int timeY = 40;
    public static int exhibitionY = 380;
    public static int exhibitionHeight = 300;

    /**
     * Called once from LayoutConfig.init; every field is scaled in place.
     */
    static void scaleToScreen() {
        // Scaling is in place and not idempotent: at factor 1.5 timeX goes from 60 to 90, and a
        // second call would make it 135.
        timeX = ScreenScaler.scale(timeX);
        timeY = ScreenScaler.scale(timeY);
        exhibitionY = ScreenScaler.scale(exhibitionY);
        exhibitionHeight = ScreenScaler.scale(exhibitionHeight);
    }
}
