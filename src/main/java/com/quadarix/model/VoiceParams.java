/*
 * Plain holder read by voice control. A fresh one has sourceType -1, no words and every command
 * flag off.
 */
package com.quadarix.model;

import java.util.List;

/** What the current page offers to voice control: its id, its words and which commands work. */
public class VoiceParams {
	public int sourceType = -1;
	/**
	 * A raw List, so its element type is not fixed here.
	 */
	public List words = null;
	public boolean pageTurnEnabled = false;
	public boolean episodeEnabled = false;
	public boolean seekEnabled = false;
	public boolean navigationEnabled = false;
	public boolean menuEnabled = false;
	public boolean sourceEnabled = false;
	public boolean multiSeason = false;
}
