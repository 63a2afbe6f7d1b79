/*
 * Screen-level dimensions that start as fixed pixel values and are rescaled once through
 * ScreenScaler, which also triggers the ViewDimens rescale.
 */
package com.quadarix.kids.live;

import com.quadarix.helper.ScreenScaler;

public class ScreenDimens {
    public static int screenWidth = 1280;
    public static int screenHeight = 720;
    public static int gap = 27;
    public static int listHeight = 100;

    private static boolean scaled = false;

    public static void scale() {
        // The flag makes repeated calls no-ops, so the values are never scaled twice.
        if (!scaled) {
            scaled = true;

            screenWidth = ScreenScaler.scale(screenWidth);
            screenHeight = ScreenScaler.scale(screenHeight);
            gap = ScreenScaler.scale(gap);
            listHeight = ScreenScaler.scale(listHeight);

            ViewDimens.scale();
        }
    }
}
