package com.quadarix.i.live;

/**
 * Callback carrying an integer status and an integer count.
 */
public interface PlaybackCallback {
	void onStatus(int status);
	void onCount(int count);
}
