/*
 * ResourceView calls it with the index chosen in its title strip.
 */
package com.quadarix.baseView.play;

/**
 * Receives the index of the source chosen in the source panel.
 */
public interface PlayerCallback {
	void onItemChanged(int index);
}
