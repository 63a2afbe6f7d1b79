/*
 * Static design coordinates for the exit page, replaced in place by their scaled values when
 * scaleToScreen runs, so reads made before LayoutConfig.init get the unscaled numbers.
 */
package com.quadarix.helper;

/**
 * Positions on the exit page: clock, exit text, tip, poster row, its shadow and focus frame.
 */
public class ExitPageLayout {
    public static int timeX = 60;
    public static int timeY = 40;
    public static int exitTextX = 60;
    public static int exitTextY = 180;
    public static int reservationExitTextX = 490;
    public static int tipX = 60;
    public static int tipY = 300;
    /**
     * The poster step of 220 is the width 200 plus 20, so posters spaced by it leave a 20 gap
     * between them.
     */
    public static int itemX = 390;
    public static int itemY = 180;
    public static int itemWidth = 200;
    public static int itemHeight = 280;
    public static int itemStep = 220;
    /**
     * The shadow is 20 larger than the poster on every side: 370 = 390 - 20, 160 = 180 - 20, 240 =
     * 200 + 40 and 320 = 280 + 40, with the same 220 step.
     */
    public static int shadowX = 370;
    public static int shadowY = 160;
    public static int shadowWidth = 240;
    public static int shadowHeight = 320;
    public static int shadowStep = 220;
    /**
     * The focus frame sits 4 outside the poster: 386 = 390 - 4, 176 = 180 - 4, 208 = 200 + 8 and
     * 288 = 280 + 8.
     */
    public static int focusX = 386;
    public static int focusY = 176;
    public static int focusWidth = 208;
    public static int focusHeight = 288;

    /**
     * Called once from LayoutConfig.init; every field is scaled in place.
     */
    static void scaleToScreen() {
        timeX = ScreenScaler.scale(timeX);
        timeY = ScreenScaler.scale(timeY);
        exitTextX = ScreenScaler.scale(exitTextX);
        exitTextY = ScreenScaler.scale(exitTextY);
        reservationExitTextX = ScreenScaler.scale(reservationExitTextX);
        tipX = ScreenScaler.scale(tipX);
        tipY = ScreenScaler.scale(tipY);
        itemX = ScreenScaler.scale(itemX);
        itemY = ScreenScaler.scale(itemY);
        itemWidth = ScreenScaler.scale(itemWidth);
        itemHeight = ScreenScaler.scale(itemHeight);
        itemStep = ScreenScaler.scale(itemStep);
        shadowX = ScreenScaler.scale(shadowX);
        shadowY = ScreenScaler.scale(shadowY);
        shadowWidth = ScreenScaler.scale(shadowWidth);
        shadowHeight = ScreenScaler.scale(shadowHeight);
        shadowStep = ScreenScaler.scale(shadowStep);
        focusX = ScreenScaler.scale(focusX);
        focusY = ScreenScaler.scale(focusY);
        focusWidth = ScreenScaler.scale(focusWidth);
        focusHeight = ScreenScaler.scale(focusHeight);
    }
}
