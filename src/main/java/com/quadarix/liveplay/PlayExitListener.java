/*
 * A callback contract with three separate ends, so a host can react to completion, error and Back
 * differently.
 */
package com.quadarix.liveplay;

/**
 * Told by the VOD controller when playback completes, fails or is left with Back while it is not
 * hosted by the play page (or in auto-exit mode).
 */
public interface PlayExitListener {
	void onComplete();

	void onError();

	void onBack();
}
