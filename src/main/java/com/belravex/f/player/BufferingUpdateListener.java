/*
 * Records the engine's buffering percentage on the FfplayPlayer and forwards it as message 104
 * with a "percent" bundle entry.
 */
package com.belravex.f.player;

import android.os.Bundle;

import org.welnorel.ffplay.IMediaPlayer;

class BufferingUpdateListener implements IMediaPlayer.OnBufferingUpdateListener {
    final FfplayPlayer player;
    BufferingUpdateListener(FfplayPlayer player) {
        this.player = player;
    }
    @Override
    public void onBufferingUpdate(IMediaPlayer imp, int percent) {
        // The value is stored on every update but forwarded only while playing is true, which
        // InfoListener sets between buffering start and end.
        player.bufferPercent = percent;
        if (player.playing) {
            Bundle pdata = new Bundle();
            pdata.putInt("percent", percent);
            player.callback.sendMessage(104, pdata);
        }
    }
}
