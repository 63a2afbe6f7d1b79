package com.quadarix.i.live;

import android.view.KeyEvent;

/**
 * What the play views call on the running play control: view events with their data, the menu
 * choices (source, definition, scale, player, cycle mode), seeks from the progress bar and the
 * exit panel's answers.
 */
public interface PlayerEventListener {
	void onPlayerEvent(int event, Object data);
	void onSourceChanged(int index);
	void changeDefinition(int index);
	void setAspectMode(int mode);
	void switchPlayerCore(int playerType);
	void setCollected(boolean collected);
	void handleMenuBack();
	void seekTo(int seconds);
	void onPlayFinished();
	boolean onKeyBack(KeyEvent event);
}
