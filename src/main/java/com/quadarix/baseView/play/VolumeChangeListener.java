/*
 * Receives the effective level: 0 while muted, otherwise the stored level.
 */
package com.quadarix.baseView.play;

/**
 * Told the new volume when the volume bar changes it.
 */
public interface VolumeChangeListener {
	void onVolumeChanged(int volume);
}
