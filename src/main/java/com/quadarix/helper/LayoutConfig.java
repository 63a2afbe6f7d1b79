package com.quadarix.helper;

import com.quadarix.baseView.play.PlayViewConfig;
import com.quadarix.live.horizontal.LiveHorizontalConfig;

public class LayoutConfig {
    public static int screenWidth = 1280;
    public static int screenHeight = 720;
    private static boolean initialized = false;

    /**
     * Runs once; a second call would scale the already scaled values again. The screen size is
     * scaled before the per-area configs.
     */
    public static void init() {
        if (!initialized) {
            initialized = true;
            screenWidth = ScreenScaler.scale(screenWidth);
            screenHeight = ScreenScaler.scale(screenHeight);
            PlayViewConfig.init();
            SizeConfig.scaleToScreen();
            ListLayoutConfig.scaleToScreen();
            GridLayoutConfig.scaleToScreen();
            MenuLayoutConfig.scaleToScreen();
            DetailLayoutConfig.scaleToScreen();
            TabLayoutConfig.scaleToScreen();
            DialogLayoutConfig.scaleToScreen();
            PlayerLayoutConfig.scaleToScreen();
            SearchLayoutConfig.scaleToScreen();
            ItemDimens.scaleToScreen();
            LabelLayoutConfig.scaleToScreen();
            HistoryLayoutConfig.scaleToScreen();
            TitleLayoutConfig.scaleToScreen();
            EpisodeLayoutConfig.scaleToScreen();
            TextLayoutConfig.scaleToScreen();
            RecommendLayoutConfig.scaleToScreen();
            PageLayoutConfig.scaleToScreen();
            PosterLayoutConfig.scaleToScreen();
            PanelLayoutConfig.scaleToScreen();
            BannerLayoutConfig.scaleToScreen();
            LiveHorizontalConfig.init();
        }
    }
}
