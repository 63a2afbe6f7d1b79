/*
 * Pairs an option with its type, so code can act on the option while switching on the type.
 */
package com.quadarix.playmenu;

/**
 * One row of the play menu: the option it shows and the kind of option it is.
 */
public class MenuEntry {
    public PlayMenuOption option;
    public PlayMenuOptionType type;

    public MenuEntry(PlayMenuOptionType type, PlayMenuOption option) {
        this.type = type;
        this.option = option;
    }
}
