/*
 * Design width and height, replaced in place by scaled values when scaleToScreen runs.
 */
package com.quadarix.helper;

/**
 * Size of the exit text block on the exit page.
 */
public class ExitTextLayout {
    public static int width = 300;
    public static int height = 280;

    /**
     * Called once from LayoutConfig.init; every field is scaled in place.
     */
    static void scaleToScreen() {
        width = ScreenScaler.scale(width);
        height = ScreenScaler.scale(height);
    }
}
