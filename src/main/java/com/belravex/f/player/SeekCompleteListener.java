/*
 * Starts the FfplayPlayer's engine after a seek completes, provided playback is wanted and state
 * is 2 or 3, which resumes a seek deferred by PreparedListener.
 */
package com.belravex.f.player;

import org.welnorel.ffplay.IMediaPlayer;

import com.belravex.player.log.Logger;

class SeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {
    final FfplayPlayer player;
    SeekCompleteListener(FfplayPlayer player) {
        this.player = player;
    }
    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        Logger.info("FfplayPlayer", "onSeekComplete");
        if (player.shouldPlay && (player.state == 2 || player.state == 3)) {
            player.player.start();
        }

    }
}
