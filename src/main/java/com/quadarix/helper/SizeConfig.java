/*
 * Static clock sizes in design pixels; scaleToScreen turns each into screen pixels once, the text
 * size included, which is then a pixel size.
 */
package com.quadarix.helper;

/**
 * Sizes of the clock shown on the exit and pause pages, in design units.
 */
public class SizeConfig {
    public static int width = 300;
    public static int height = 80;
    public static int exitTimeWidth = 300;
    public static int exitTimeHeight = 80;
    public static int exitTimeIconWidth = 40;
    public static int exitTimeIconHeight = 40;
    /**
     * Equal to (80 - 40) / 2, the space left above a 40-unit icon in an 80-unit-high clock.
     */
    public static int exitTimeIconTopMargin = 20;
    /**
     * At factor 1.5 this becomes 72 pixels.
     */
    public static int exitTimeTextSize = 48;

    /**
     * Called once from LayoutConfig.init; every field is scaled in place.
     */
    static void scaleToScreen() {
        width = ScreenScaler.scale(width);
        height = ScreenScaler.scale(height);
        exitTimeWidth = ScreenScaler.scale(exitTimeWidth);
        exitTimeHeight = ScreenScaler.scale(exitTimeHeight);
        exitTimeIconWidth = ScreenScaler.scale(exitTimeIconWidth);
        exitTimeIconHeight = ScreenScaler.scale(exitTimeIconHeight);
        exitTimeIconTopMargin = ScreenScaler.scale(exitTimeIconTopMargin);
        exitTimeTextSize = ScreenScaler.scale(exitTimeTextSize);
    }
}
