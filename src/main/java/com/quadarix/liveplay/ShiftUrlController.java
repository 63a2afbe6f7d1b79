/*
 * Restarts playback at a new URL and start time on the player given through setPlayer. shiftUrl
 * logs the request and records the server time, then stops and reloads the player only when one is
 * set; after clearPlayer it only logs and records the time.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.StatLogger;
import com.quadarix.helper.TimeServer;
import com.belravex.parser2.VideoInfo;
import com.belravex.player.Player;

public class ShiftUrlController {
    private Player player = null;
    private long lastShiftTime = 0;

    public void clearPlayer(){
        player = null;
    }

    public void setPlayer(Player player){
        this.player = player;
    }

    public void shiftUrl(String url,VideoInfo videoInfo,long time){
        StatLogger.logError("shiftUrl","time == "+ time+"url == "+url);
        lastShiftTime = TimeServer.getServerMillis();
        if (player != null) {
            player.stop();
            player.setDataSourceAndPlay(url, videoInfo, time);
        }
    }
}
