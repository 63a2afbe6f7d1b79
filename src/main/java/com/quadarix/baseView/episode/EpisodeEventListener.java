/*
 * Implemented by the owner of TVEpisodeView. onEpisodeSelected receives the episode number as
 * displayed, counted from 1 and already adjusted for descending order, not the list position.
 * onScroll fires only when the half changes.
 */
package com.quadarix.baseView.episode;

import android.view.KeyEvent;

/**
 * Events of TVEpisodeView: focus leaves the grid to the left, an episode number is chosen, a key
 * reaches the sort buttons (descFocused tells which button holds the cursor), and the cursor moves
 * into the lower (true) or upper (false) half of the grid.
 */
public interface EpisodeEventListener {
	void onEpisodeAction();
	void onEpisodeSelected(int num);
	void onSortKey(KeyEvent keyEvent, boolean descFocused);
	void onScroll(boolean down);
}
