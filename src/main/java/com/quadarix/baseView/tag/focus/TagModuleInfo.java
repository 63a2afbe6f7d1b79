/*
 * Two public offsets, both zero until assigned.
 */
package com.quadarix.baseView.tag.focus;

/**
 * Offset of a tag row inside the tag view, added to its tags' positions.
 */
public class TagModuleInfo {
	public int offsetX;
	public int offsetY;
}
