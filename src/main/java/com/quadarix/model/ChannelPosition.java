/*
 * A plain holder; items is a raw list that stays empty until it is filled with tiles.
 */
package com.quadarix.model;

import java.util.ArrayList;

/** A live recommend position and its ChannelItem tiles. */
public class ChannelPosition {
	public String title = "";
	public String code = "";
	public ArrayList items = new ArrayList();
}
