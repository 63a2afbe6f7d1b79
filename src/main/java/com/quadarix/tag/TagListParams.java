/*
 * A plain mutable holder: tags run horizontally unless isHorizontal is cleared, and the int fields
 * start at zero.
 */
package com.quadarix.tag;

/**
 * Settings of a tag list: its direction, the gap between tags and the durations of its focus and
 * scroll animations.
 */
public class TagListParams {
	public boolean isHorizontal = true;
	public int itemGap;
	public int animDuration;
	public int scrollDuration;
}
