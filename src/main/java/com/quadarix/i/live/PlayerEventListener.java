package com.quadarix.i.live;

/**
 * Listener for player state, seek, buffering, progress, duration, error and loading changes.
 */
public interface PlayerEventListener {
	void onStateChange(int state);
	void onSeekDone(int position);
	void onBufferUpdate(int percent);
	void onProgress(int position);
	void onDurationChange(int duration);
	void onError(int error);
	void onEventData(int event, Object data);
	void onLoadingChanged(boolean flag);
	void onReady();
}
