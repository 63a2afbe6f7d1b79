/*
 * Four no-argument callbacks, one for each choice in the exit panel.
 */
package com.quadarix.baseView.play;

/**
 * Receives the choices of the exit panel: exit, praise, tread and next episode.
 */
public interface ExitListener {
	void onExit();

	void onPraise();

	void onTread();

	void onNext();
}
