/*
 * Moves the FfplayPlayer into its error state (-1) when the engine reports a failure, and reports
 * it as message 109 carrying type 300202.
 */
package com.belravex.f.player;

import android.os.Bundle;

import org.welnorel.ffplay.IMediaPlayer;

import com.belravex.player.log.Logger;

class ErrorListener implements IMediaPlayer.OnErrorListener {
    final FfplayPlayer player;
    ErrorListener(FfplayPlayer player) {
        this.player = player;
    }
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Logger.info("FfplayPlayer", "onError what=" + what + " extra=" + extra);
        // Only the first error after leaving state -1 is handled; repeats are ignored until
        // something changes the state again.
        if (player.state != -1) {
            player.state = -1;
            // The position is saved before any message goes out, so the point of failure stays
            // available in lastPosition.
            player.lastPosition = (int) mp.getCurrentPosition();
            if (!player.stopped) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 300202);
                player.callback.sendMessage(109, bundle);
            }
        }
        // Returns true in every case.
        return true;
    }
}
