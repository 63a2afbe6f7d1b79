/*
 * Sets the device volume through MediaApi's audio controller and shows the owner's mute flag when
 * the volume is zero.
 */
package com.quadarix.player.view;

import android.view.View;

import com.belravex.api.media.AudioController;
import com.belravex.api.media.MediaApi;
import com.quadarix.baseView.play.VolumeChangeListener;

/**
 * Applies a volume change from the volume bar to the audio output and shows the mute flag at 0.
 */
class VolumeListener implements VolumeChangeListener {
   final PlayViewManager owner;

   VolumeListener(PlayViewManager owner) {
      this.owner = owner;
   }

   @Override
   public void onVolumeChanged(int volume) {
      AudioController audioController = MediaApi.getAudioController();
      // Without a controller the volume isn't applied, but the mute flag still follows the value.
      if (audioController != null) {
         audioController.setVolume(volume);
      }
      if (owner.muteFlag != null) {
         // Any nonzero volume hides the flag, e.g. 0 shows it and 1 hides it.
         owner.muteFlag.setVisibility(volume == 0 ? View.VISIBLE : View.GONE);
      }
   }
}
