/*
 * Holds panel, card, row, shadow and collect-box sizes in design pixels for a 1280-wide base
 * layout; scaleToScreen rewrites every field once through ScreenScaler.
 */
package com.quadarix.helper;

public class PanelLayoutConfig {
    public static int panelWidth = 290;
    public static int panelHeight = 60;
    public static int iconWidth = 60;
    public static int textSize = 26;
    public static int cardWidth = 222;
    public static int cardHeight = 290;
    /**
     * -2 matches Android's LayoutParams.WRAP_CONTENT; scaleToScreen rewrites these too, so their
     * final value is whatever the scaler returns for -2.
     */
    public static int wrapWidth = -2;
    public static int wrapHeight = -2;
    public static int rowWidth = 220;
    public static int rowHeight = 290;
    public static int columnCount = 1;
    /**
     * Equals the full base screen width in LayoutConfig.
     */
    public static int shadowWidth = 1280;
    public static int shadowHeight = 400;
    public static int contentOffsetY = 60;
    /**
     * The collect box spans x 1080 to 1240 in the 1280-wide base layout, leaving 40 on the right,
     * the same as its top offset.
     */
    public static int collectX = 1080;
    public static int collectY = 40;
    public static int collectWidth = 160;
    public static int collectHeight = 60;

    static void scaleToScreen() {
        panelWidth = ScreenScaler.scale(panelWidth);
        panelHeight = ScreenScaler.scale(panelHeight);
        iconWidth = ScreenScaler.scale(iconWidth);
        textSize = ScreenScaler.scale(textSize);
        cardWidth = ScreenScaler.scale(cardWidth);
        cardHeight = ScreenScaler.scale(cardHeight);
        wrapWidth = ScreenScaler.scale(wrapWidth);
        wrapHeight = ScreenScaler.scale(wrapHeight);
        rowWidth = ScreenScaler.scale(rowWidth);
        rowHeight = ScreenScaler.scale(rowHeight);
        columnCount = ScreenScaler.scale(columnCount);
        shadowWidth = ScreenScaler.scale(shadowWidth);
        shadowHeight = ScreenScaler.scale(shadowHeight);
        contentOffsetY = ScreenScaler.scale(contentOffsetY);
        collectX = ScreenScaler.scale(collectX);
        collectY = ScreenScaler.scale(collectY);
        collectWidth = ScreenScaler.scale(collectWidth);
        collectHeight = ScreenScaler.scale(collectHeight);
    }
}
