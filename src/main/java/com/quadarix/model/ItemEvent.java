/*
 * Carries the previous and new focus cell. The four-argument constructor sets both cells and
 * leaves width and height at 0.
 */
package com.quadarix.model;

/** A focus move: the cell it leaves (lastX, lastY), the cell it reaches (x, y) and its size. */
public class ItemEvent {
	public int lastX = 0;
	public int lastY = 0;
	public int x = 0;
	public int y = 0;
	public int width = 0;
	public int height = 0;

	public ItemEvent() {
	}

	public ItemEvent(int lastX, int lastY, int x, int y) {
		this.lastX = lastX;
		this.lastY = lastY;
		this.x = x;
		this.y = y;
	}
}
