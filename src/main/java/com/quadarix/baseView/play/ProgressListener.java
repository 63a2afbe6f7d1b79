/*
 * Callbacks for PlayProgressView's seek and hide events. The boolean and int onSeek overloads are
 * separate calls, so an implementation must handle both.
 */
package com.quadarix.baseView.play;

/**
 * Told by PlayProgressView when a seek reaches or leaves the live end, when a pending seek is
 * committed (a position for a video, a distance back from live for a shift) and when the bar
 * hides.
 */
public interface ProgressListener {
	/** The pending position is (true) or is not (false) at the live end. */
	void onSeek(boolean atEnd);

	/** Seek the video to this position, in milliseconds. */
	void onSeek(int position);

	/** Play this many seconds back from live; 0 is live. */
	void onShift(int delta);

	void onHide();
}
