/*
 * Mutable record filled during tag layout; the four index fields name the neighbouring tags used
 * for directional moves.
 */
package com.quadarix.baseView.tag;

/**
 * Position, size, neighbours and text of one laid-out tag.
 */
public class TagItemInfo {
	public int x;
	public int y;
	public int width;
	public int height;
	public int column;
	public int leftIndex;
	public int rightIndex;
	public int upIndex;
	public int downIndex;
	public String name;
	public boolean isAutoCollect;
}
