/*
 * Holds label sizes and spacing in design pixels, which LayoutConfig rescales once through
 * scaleToScreen.
 */
package com.quadarix.helper;

public class LabelLayoutConfig {
    public static int labelMarginX = 17;
    public static int labelHeight = 23;
    public static int labelOffsetY = 0;
    public static int labelMargin = 23;
    public static int labelSpacing = 16;
    public static int labelDuration = 750;
    public static int labelPadding = 23;

    /**
     * Overwrites each field with its scaled result, so a second call would scale already-scaled
     * values; LayoutConfig.init calls it once.
     */
    static void scaleToScreen() {
        labelMarginX = ScreenScaler.scale(labelMarginX);
        labelHeight = ScreenScaler.scale(labelHeight);
        labelOffsetY = ScreenScaler.scale(labelOffsetY);
        labelMargin = ScreenScaler.scale(labelMargin);
        labelSpacing = ScreenScaler.scale(labelSpacing);
        labelDuration = ScreenScaler.scale(labelDuration);
        labelPadding = ScreenScaler.scale(labelPadding);
    }
}
