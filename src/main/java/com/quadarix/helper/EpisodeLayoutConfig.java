/*
 * Holds mutable static sizes that start as design values and are replaced by scaled ones; calling
 * scaleToScreen a second time would scale them twice.
 */
package com.quadarix.helper;

/**
 * Sizes of the episode list on the play page.
 */
public class EpisodeLayoutConfig {
    public static int viewWidth = 1280;
    public static int viewHeight = 160;
    /** The width of the episode row (EpisodeView's menu). */
    public static int itemWidth = 1280;

    /**
     * Called once from LayoutConfig.init; every field is scaled in place.
     */
    static void scaleToScreen() {
        viewWidth = ScreenScaler.scale(viewWidth);
        viewHeight = ScreenScaler.scale(viewHeight);
        itemWidth = ScreenScaler.scale(itemWidth);
    }
}
