/*
 * Wraps the system AudioManager. It can only be constructed from this package, through MediaApi.
 */
package com.belravex.api.media;

import android.content.Context;
import android.media.AudioManager;

/**
 * Sets the playback (music stream) volume.
 */
public class AudioController {
	private final AudioManager audioManager;

	AudioController(Context context) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/** volume is clamped to the stream's range. */
	public void setVolume(int volume) {
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Clamps to 0..max, so with a max of 15, 20 becomes 15 and -3 becomes 0. Flag 0 shows no
		// volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(volume, max)), 0);
	}
}
