/*
 * Static rank-poster sizes in design pixels; scaleToScreen converts the integer fields to screen
 * pixels once at layout setup.
 */
package com.quadarix.helper;

/**
 * Sizes of a poster in a rank subject row, plain and focused, in design units.
 */
public class RankPosterDimens {
    /**
     * The focus zoom values are plain multipliers, so scaleToScreen leaves them unchanged.
     */
    public static float focusScaleX = 1.1F;
    public static float focusScaleY = 1.1F;
    public static int posterWidth = 220;
    public static int posterHeight = 290;
    public static int titleTextSize = 22;
    public static int titleWidth = 200;
    public static int titleX = 10;
    public static int titleY = 250;
    public static int titleFocusTextSize = 24;
    public static int titleFocusWidth = 220;
    public static int titleFocusX = 0;
    public static int titleFocusY = 296;
    /**
     * An alternate focused title top, 36 design units above titleFocusY.
     */
    public static int titleFocusYNoExtra = 260;

    /**
     * Called once from LayoutConfig.init; every size is scaled in place.
     */
    static void scaleToScreen() {
        // At factor 1.5, posterWidth 220 becomes 330 and posterHeight 290 becomes 435; a second
        // call would scale them again.
        posterWidth = ScreenScaler.scale(posterWidth);
        posterHeight = ScreenScaler.scale(posterHeight);
        titleTextSize = ScreenScaler.scale(titleTextSize);
        titleWidth = ScreenScaler.scale(titleWidth);
        titleX = ScreenScaler.scale(titleX);
        titleY = ScreenScaler.scale(titleY);
        titleFocusTextSize = ScreenScaler.scale(titleFocusTextSize);
        titleFocusWidth = ScreenScaler.scale(titleFocusWidth);
        titleFocusX = ScreenScaler.scale(titleFocusX);
        titleFocusY = ScreenScaler.scale(titleFocusY);
        titleFocusYNoExtra = ScreenScaler.scale(titleFocusYNoExtra);
    }
}
