/*
 * EpisodeController calls it after updating its playing index and redrawing.
 */
package com.quadarix.baseView.play;

/**
 * Receives the video id of the episode chosen in the episode panel.
 */
public interface EpisodeCallback {
	void onEpisodeSelected(String sid);
}
