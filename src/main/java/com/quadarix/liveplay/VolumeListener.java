/*
 * Passes the bar's value unchanged to the platform audio controller when one exists, and shows the
 * mute icon only while the value is exactly 0.
 */
package com.quadarix.liveplay;

import android.view.View;

import com.belravex.api.media.AudioController;
import com.belravex.api.media.MediaApi;
import com.quadarix.baseView.play.VolumeChangeListener;

/**
 * Applies a volume change from the volume bar to the audio output and shows the mute flag at 0.
 */
class VolumeListener implements VolumeChangeListener {
    @Override
    public void onVolumeChanged(int volume) {
        AudioController audioController = MediaApi.getAudioController();
        // Without an audio controller the volume is not applied, but the mute icon still follows
        // the value.
        if (audioController != null) {
            audioController.setVolume(volume);
        }
        if (owner.muteFlagIcon != null) {
            owner.muteFlagIcon.setVisibility(volume == 0 ? View.VISIBLE : View.GONE);
        }
    }

    VolumeListener(BasePlayController owner) {
        this.owner = owner;
    }

    final BasePlayController owner;
}
