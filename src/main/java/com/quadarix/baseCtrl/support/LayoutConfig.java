/*
 * Mutable geometry that a ListPage and its ListItemLayout share by reference.
 */
package com.quadarix.baseCtrl.support;

/**
 * Geometry of a ListPage: item size and spacing, paddings, the visible view size, the content
 * size and the current scroll offset of the content (x when horizontal, y when vertical).
 */
public class LayoutConfig {
	public boolean horizontal;
	public int itemWidth;
	public int itemHeight;
	public int itemSpacing;
	public int paddingLeft;
	public int paddingTop;
	public int paddingRight;
	public int paddingBottom;
	public int viewWidth;
	public int viewHeight;
	public int contentWidth;
	public int contentHeight;
	/**
	 * computeOffset keeps this at zero or below; e.g. -120 moves the content 120 pixels back,
	 * hiding its first 120 pixels.
	 */
	public int scrollOffset;
	public int topOffset;
}
