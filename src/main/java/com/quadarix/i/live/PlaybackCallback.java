package com.quadarix.i.live;

/**
 * What a play control reports to its page: status (-1 ends playback), a count, program events
 * (2 play ended, 3 program changed), the play status (0 playing) and the chosen error-dialog item.
 */
public interface PlaybackCallback {
	void onStatus(int status);
	void onCount(int count);
	void onEvent(int event);
	void onPlayStatus(int status);
	void onSelected(int index);
}
