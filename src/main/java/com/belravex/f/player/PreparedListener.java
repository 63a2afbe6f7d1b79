/*
 * Handles the engine's prepared event for FfplayPlayer: it moves state to 2, or to 3 when playback
 * is wanted, records the video size and applies a seek requested before preparation. Messages 112
 * and 106 are sent here unless buffering is in progress, in which case InfoListener sends them
 * when buffering ends.
 */
package com.belravex.f.player;

import org.welnorel.ffplay.IMediaPlayer;

import com.belravex.player.log.Logger;

class PreparedListener implements IMediaPlayer.OnPreparedListener {
    final FfplayPlayer player;
    PreparedListener(FfplayPlayer player) {
        this.player = player;
    }
    @Override
    public void onPrepared(IMediaPlayer mp) {
        Logger.debug("FfplayPlayer", "onPrepared " + "mSeekWhenPrepared " + player.startPosition + " mStartWhenPrepared " + player.shouldPlay);
        player.state = 2;
        // Sizes are stored only when both are positive; otherwise the previous values stay.
        if(mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0)
        {
            player.videoWidth = mp.getVideoWidth();
            player.videoHeight = mp.getVideoHeight();
            player.surfaceView.getHolder().setFixedSize(player.videoWidth, player.videoHeight);
        }
        Logger.debug("FfplayPlayer", "onPrepared " + "video size: " + player.videoWidth + "/" + player.videoHeight);
        player.updateSurfaceSize();
        // playing is true between buffering start and end, and completed marks the messages as
        // deferred.
        if (player.playing) {
            player.completed = true;
        } else {
            player.callback.sendMessage(112, null);
        }
        if (player.shouldPlay) {
            Logger.debug("FfplayPlayer", "onPrepared start");
            player.state = 3;
            if (!player.completed) {
                player.callback.sendMessage(106, null);
            }
        }

        // Cleared after use so the seek is applied only once; SeekCompleteListener then starts
        // playback if shouldPlay is set.
        if (player.startPosition != 0) {
            Logger.debug("FfplayPlayer", "onPrepared seekTo " + player.startPosition);
            mp.seekTo(player.startPosition);
            player.startPosition = 0;
        }
    }
}
