/*
 * Base entry type; the title starts empty rather than null.
 */
package com.quadarix.baseCtrl.episode;

/**
 * An entry of an episode list that voice commands can name: an episode or a group of episodes.
 */
public class EpisodeItem {
	public String title = "";
}
