/*
 * Callback a list calls with the episode picked by OK.
 */
package com.quadarix.baseCtrl.episode;

import com.quadarix.model.Episode;

/**
 * Told which episode of an episode list was chosen with OK.
 */
public interface EpisodeSelectCallback {
	void onEpisodeSelected(Episode episode);
}
