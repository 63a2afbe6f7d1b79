/*
 * Callback through which PlayMenuView hands on each chosen menu option, with the episode's video
 * id already resolved.
 */
package com.quadarix.baseView;

import com.quadarix.playmenu.PlayMenuOptionType;

/**
 * Told the option chosen in the play menu: its type, the chosen index, whether the menu closes
 * and the video it applies to.
 */
public interface MenuOptionListener {
	void onOptionSelected(PlayMenuOptionType type, int index, boolean close, String videoId);
}
