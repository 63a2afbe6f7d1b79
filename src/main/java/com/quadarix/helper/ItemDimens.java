/*
 * Static design sizes for review and comment items, each replaced in place by its scaled value
 * when scaleToScreen runs. Text sizes go through the same scale as lengths, so they keep their
 * ratio to the item width on any screen.
 */
package com.quadarix.helper;

/**
 * Sizes of the douban review and comment items on the detail page.
 */
public class ItemDimens {
    /**
     * Poster width 120, text width 220 and three 20 margins add up to exactly this 400.
     */
    public static int itemWidth = 400;
    public static int posterWidth = 120;
    /**
     * With its 20 top and bottom margins, the poster area is 20 + 170 + 20 = 210 tall.
     */
    public static int posterHeight = 170;
    public static int posterMarginLeft = 20;
    public static int posterMarginTop = 20;
    public static int posterMarginRight = 20;
    public static int posterMarginBottom = 20;
    /**
     * These sizes are plain ints scaled like the lengths, not density-independent units.
     */
    public static int titleTextSize = 26;
    public static int subtitleTextSize = 20;
    public static int subtitlePaddingTop = 8;
    public static int textWidth = 220;
    public static int textMarginLeft = 20;
    public static int textMarginTop = 10;
    public static int textMarginRight = 20;
    public static int textMarginBottom = 10;
    /**
     * The avatar is a 60 by 60 square, and its right and bottom margins of 10 are half its left
     * and top margins.
     */
    public static int avatarWidth = 60;
    public static int avatarHeight = 60;
    public static int avatarMarginLeft = 20;
    public static int avatarMarginTop = 20;
    public static int avatarMarginRight = 10;
    public static int avatarMarginBottom = 10;
    public static int nameTextSize = 22;
    public static int infoTextSize = 18;
    public static int infoPaddingTop = 6;
    public static int votePaddingRight = 20;

    /**
     * Called once from LayoutConfig.init; every field is scaled in place.
     */
    static void scaleToScreen() {
        // The order does not matter: each field is scaled only from its own design value.
        itemWidth = ScreenScaler.scale(itemWidth);
        posterWidth = ScreenScaler.scale(posterWidth);
        posterHeight = ScreenScaler.scale(posterHeight);
        posterMarginLeft = ScreenScaler.scale(posterMarginLeft);
        posterMarginTop = ScreenScaler.scale(posterMarginTop);
        posterMarginRight = ScreenScaler.scale(posterMarginRight);
        posterMarginBottom = ScreenScaler.scale(posterMarginBottom);
        titleTextSize = ScreenScaler.scale(titleTextSize);
        subtitleTextSize = ScreenScaler.scale(subtitleTextSize);
        subtitlePaddingTop = ScreenScaler.scale(subtitlePaddingTop);
        textWidth = ScreenScaler.scale(textWidth);
        textMarginLeft = ScreenScaler.scale(textMarginLeft);
        textMarginTop = ScreenScaler.scale(textMarginTop);
        textMarginRight = ScreenScaler.scale(textMarginRight);
        textMarginBottom = ScreenScaler.scale(textMarginBottom);
        avatarWidth = ScreenScaler.scale(avatarWidth);
        avatarHeight = ScreenScaler.scale(avatarHeight);
        avatarMarginLeft = ScreenScaler.scale(avatarMarginLeft);
        avatarMarginTop = ScreenScaler.scale(avatarMarginTop);
        avatarMarginRight = ScreenScaler.scale(avatarMarginRight);
        avatarMarginBottom = ScreenScaler.scale(avatarMarginBottom);
        nameTextSize = ScreenScaler.scale(nameTextSize);
        infoTextSize = ScreenScaler.scale(infoTextSize);
        infoPaddingTop = ScreenScaler.scale(infoPaddingTop);
        votePaddingRight = ScreenScaler.scale(votePaddingRight);
    }
}
