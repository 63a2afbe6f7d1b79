/*
 * Holds banner dimensions in design pixels; scaleToScreen overwrites them once with screen-scaled
 * values.
 */
package com.quadarix.helper;

public class BannerLayoutConfig {
    public static int bannerWidth = 220;
    public static int bannerHeight = 290;
    /**
     * Fixed when the class loads, from the unscaled 220 (about 1.111), so a later scaleToScreen
     * leaves it unchanged.
     */
    public static final float widthRatio = ((float) bannerWidth) / 198.0f;
    public static final float heightRatio = ((float) bannerHeight) / 261.0f;

    static void scaleToScreen() {
        bannerWidth = ScreenScaler.scale(bannerWidth);
        bannerHeight = ScreenScaler.scale(bannerHeight);
    }
}
