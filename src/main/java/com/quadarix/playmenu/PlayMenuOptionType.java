/*
 * Each constant names a kind of menu entry; MenuClickHandler acts on six of them and ignores the
 * rest.
 */
package com.quadarix.playmenu;

/**
 * The kinds of entries the play menu can hold.
 */
public enum PlayMenuOptionType {
    OPTION_COLLECT,
    OPTION_SOURCE,
    OPTION_SCREEN,
    OPTION_PLAYER,
    OPTION_EPISODE,
    OPTION_SHARP,
    OPTION_CYCLE,
    OPTION_REPEAT,
    OPTION_SUBTITLE,
    OPTION_BARRAGE
}
