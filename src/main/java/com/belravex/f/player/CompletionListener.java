/*
 * Turns the engine's end-of-media event into state 5 and message 110 on the FfplayPlayer.
 */
package com.belravex.f.player;

import org.welnorel.ffplay.IMediaPlayer;

import com.belravex.player.log.Logger;

class CompletionListener implements IMediaPlayer.OnCompletionListener {
    final FfplayPlayer player;
    CompletionListener(FfplayPlayer player) {
        this.player = player;
    }
    @Override
    public void onCompletion(IMediaPlayer mp) {
        Logger.info("FfplayPlayer", "onCompletion");
        // Completion is dropped after an error (state -1) or once the player is stopped, so no end
        // message follows a failure or a stop.
        if (player.state != -1 && !player.stopped) {
            player.state = 5;
            player.callback.sendMessage(110, null);
        }
        else
        {
            Logger.debug("FfplayPlayer", "skip onCompletion");
        }
    }
}
