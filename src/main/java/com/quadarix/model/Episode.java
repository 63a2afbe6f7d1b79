/*
 * Adds ids and display strings to the EpisodeItem base, so episodes can sit in the same lists as
 * EpisodeGroup.
 */
package com.quadarix.model;

import com.quadarix.baseCtrl.episode.EpisodeItem;

/** One episode of a program. */
public class Episode extends EpisodeItem {
	public String sid = "";
	public String intro = "";
	public String icon = "";
	public String index = "";
	public String contentType = "";
	public String mark = "";
}
