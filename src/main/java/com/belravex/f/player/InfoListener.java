/*
 * Maps engine info codes to FfplayPlayer flags and outgoing messages: buffering start and end set
 * or clear playing and send 103 or 105, and code 801 sends 111.
 */
package com.belravex.f.player;

import org.welnorel.ffplay.IMediaPlayer;

import com.belravex.player.log.Logger;

class InfoListener implements IMediaPlayer.OnInfoListener {
    final FfplayPlayer player;
    InfoListener(FfplayPlayer player) {
        this.player = player;
    }
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case 701:
                Logger.debug("FfplayPlayer", "MEDIA_INFO_BUFFERING_START");
                player.playing = true;
                player.callback.sendMessage(103, null);
                break;
            case 702:
                Logger.debug("FfplayPlayer", "MEDIA_INFO_BUFFERING_END");
                player.playing = false;
                player.callback.sendMessage(105, null);
                // PreparedListener sets completed when preparation finished during buffering; the
                // messages 112 and 106 it held back are sent here, once, after buffering ends.
                if (player.completed) {
                    player.callback.sendMessage(112, null);
                    player.callback.sendMessage(106, null);
                    player.completed = false;
                }
                break;
            case 801:
                player.callback.sendMessage(111, null);
                break;
            default:
                Logger.debug("FfplayPlayer", "onInfo what " + what + " extrat " + extra);
                break;
        }
        // Returns false for every code, including the handled ones.
        return false;
    }
}
