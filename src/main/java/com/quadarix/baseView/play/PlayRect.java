/*
 * A plain mutable holder whose public fields are not checked.
 */
package com.quadarix.baseView.play;

/**
 * Position and size of a small video window on the screen.
 */
public class PlayRect {
	public int left;
	public int top;
	public int width;
	public int height;
}
