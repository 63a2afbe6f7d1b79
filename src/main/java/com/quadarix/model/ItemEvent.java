package com.quadarix.model;

/** Where the focused item sits, for moving a focus frame there. */
public class ItemEvent {
	public int x = 0;
	public int y = 0;
	public int width = 0;
	public int height = 0;
}
