/*
 * Holds list-item and poster-card geometry in design pixels; scaleToScreen rewrites all 25 fields
 * once through ScreenScaler, in an order that does not matter because no field reads another.
 */
package com.quadarix.helper;

public class PosterLayoutConfig {
    public static int itemWidth = 427;
    public static int itemHeight = 67;
    public static int itemMarginTop = 67;
    public static int itemMarginLeft = 0;
    public static int titleWidth = 284;
    /**
     * Equals itemWidth, so the title area starts where the 427-wide item area ends.
     */
    public static int titleLeft = 427;
    public static int gapSize = 6;
    /**
     * The poster sits 10 in from each side of the card: 10 + 300 + 10 = 320, the card width.
     */
    public static int posterWidth = 300;
    public static int posterHeight = 170;
    public static int posterX = 10;
    public static int posterY = 10;
    public static int shadowWidth = 320;
    public static int shadowHeight = 230;
    public static int shadowX = 0;
    public static int shadowY = 0;
    public static int titleTextSize = 28;
    public static int titleHeight = 36;
    public static int titleX = 10;
    /**
     * Just below the poster: posterY 10 + posterHeight 170 = 180, plus a 4 gap.
     */
    public static int titleY = 184;
    public static int playIconWidth = 48;
    public static int playIconHeight = 48;
    /**
     * Centers the 48x48 icon over the poster: 10 + (300 - 48) / 2 = 136 and 10 + (170 - 48) / 2 =
     * 71.
     */
    public static int playIconX = 136;
    public static int playIconY = 71;
    public static int measuredWidth = 320;
    /**
     * Matches the shadow size; 230 = titleY 184 + titleHeight 36 + 10 bottom margin.
     */
    public static int measuredHeight = 230;

    static void scaleToScreen() {
        posterWidth = ScreenScaler.scale(posterWidth);
        posterHeight = ScreenScaler.scale(posterHeight);
        posterX = ScreenScaler.scale(posterX);
        posterY = ScreenScaler.scale(posterY);
        shadowWidth = ScreenScaler.scale(shadowWidth);
        shadowHeight = ScreenScaler.scale(shadowHeight);
        shadowX = ScreenScaler.scale(shadowX);
        shadowY = ScreenScaler.scale(shadowY);
        titleTextSize = ScreenScaler.scale(titleTextSize);
        titleHeight = ScreenScaler.scale(titleHeight);
        titleX = ScreenScaler.scale(titleX);
        titleY = ScreenScaler.scale(titleY);
        playIconWidth = ScreenScaler.scale(playIconWidth);
        playIconHeight = ScreenScaler.scale(playIconHeight);
        playIconX = ScreenScaler.scale(playIconX);
        playIconY = ScreenScaler.scale(playIconY);
        measuredWidth = ScreenScaler.scale(measuredWidth);
        measuredHeight = ScreenScaler.scale(measuredHeight);
        itemWidth = ScreenScaler.scale(itemWidth);
        itemHeight = ScreenScaler.scale(itemHeight);
        itemMarginTop = ScreenScaler.scale(itemMarginTop);
        itemMarginLeft = ScreenScaler.scale(itemMarginLeft);
        titleWidth = ScreenScaler.scale(titleWidth);
        titleLeft = ScreenScaler.scale(titleLeft);
        gapSize = ScreenScaler.scale(gapSize);
    }
}
