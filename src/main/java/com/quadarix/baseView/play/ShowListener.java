/*
 * A single callback: true when the bar appears, false when it hides.
 */
package com.quadarix.baseView.play;

/**
 * Told when the progress bar is shown or hidden.
 */
public interface ShowListener {
	void onVisibilityChanged(boolean visible);
}
