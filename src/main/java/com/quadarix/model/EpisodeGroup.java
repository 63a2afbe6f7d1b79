/*
 * Extends EpisodeItem with a list of the grouped episodes, so a group fits wherever a single
 * episode goes.
 */
package com.quadarix.model;

import com.quadarix.baseCtrl.episode.EpisodeItem;

import java.util.ArrayList;

/** A group of episodes (a month of a variety show, or the trailers). */
public class EpisodeGroup extends EpisodeItem {
	public ArrayList episodes = new ArrayList();
}
