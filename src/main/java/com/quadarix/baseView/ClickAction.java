/*
 * Single-method callback interface, invoked with no arguments for a click.
 */
package com.quadarix.baseView;

/**
 * Told when OK is pressed on the focused poster of a poster wall.
 */
public interface ClickAction {
	void onClick();
}
