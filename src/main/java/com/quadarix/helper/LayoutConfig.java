/*
 * Runs the screen-scaling steps once per process. The first init call scales the 1280x720 base
 * screen size, then asks each listed layout holder to rescale its own fields. The flag makes later
 * calls return without doing anything.
 */
package com.quadarix.helper;

import com.quadarix.baseView.play.PlayViewConfig;
import com.quadarix.kids.live.ScreenDimens;

public class LayoutConfig {
    public static int screenWidth = 1280;
    public static int screenHeight = 720;
    private static boolean initialized = false;

    public static void init() {
        // The flag is set before any scaling call, so a nested call to init from one of them also
        // returns at once.
        if (!initialized) {
            initialized = true;
            screenWidth = ScreenScaler.scale(screenWidth);
            screenHeight = ScreenScaler.scale(screenHeight);
            PlayViewConfig.init();
            SizeConfig.scaleToScreen();
            ExitPageLayout.scaleToScreen();
            ExitTextLayout.scaleToScreen();
            TipLayout.scaleToScreen();
            PauseLayout.scaleToScreen();
            ScreenSize.scaleToScreen();
            RankPosterDimens.scaleToScreen();
            ItemDimens.scaleToScreen();
            LabelLayoutConfig.scaleToScreen();
            EpisodeLayoutConfig.scaleToScreen();
            PosterLayoutConfig.scaleToScreen();
            PanelLayoutConfig.scaleToScreen();
            BannerLayoutConfig.scaleToScreen();
            ScreenDimens.scale();
        }
    }
}
