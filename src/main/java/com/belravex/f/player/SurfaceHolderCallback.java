/*
 * Ties the FfplayPlayer's playback to its SurfaceView's lifecycle: a created surface reopens the
 * current URL, a changed one is attached to the engine, and a destroyed one saves the position and
 * stops. surfaceDestroyed stores the position in startPosition, which surfaceCreated passes back
 * to setDataSource, so playback resumes where it left off when the surface returns.
 */
package com.belravex.f.player;

import android.view.SurfaceHolder;

import com.belravex.player.log.Logger;

class SurfaceHolderCallback implements SurfaceHolder.Callback {
    final FfplayPlayer player;
    SurfaceHolderCallback(FfplayPlayer player) {
        this.player = player;
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w,
                               int h) {
        Logger.info("FfplayPlayer", "surfaceChanged" + w + " " + h);
        // While playing with a known video size, the buffer keeps the video's dimensions;
        // otherwise it follows the new surface size.
        if(player.player != null && holder != null && player.player.isPlaying() && player.getVideoHeight() > 0 && player.getVideoWidth() > 0)
        {
            holder.setFixedSize(player.getVideoWidth(), player.getVideoHeight());
        }
        else
        {
            holder.setFixedSize(w, h);
        }
        if (player.player != null && holder != null && holder.getSurface().isValid())
            player.player.setDisplay(holder);

    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.info("FfplayPlayer", "surfaceCreate");
        if (player.player == null) {
            Logger.info("FfplayPlayer", "mMediaPlayer is null");
        } else {
            // Locks on a string literal, which Java interns, so it shares the lock with any other
            // code that synchronizes on the same literal.
            synchronized ("FfplayMediaPlayerSync") {
                Logger.debug("FfplayPlayer", "surfaceCreated SYNC_STRING");
                player.surfaceHolder = holder;
                // With no URL yet, only the holder is stored; setDataSource is called outside the
                // lock.
                if (null == player.currentUrl) {
                    Logger.debug("FfplayPlayer", "surfaceCreated SYNC_STRING inner");
                    return;
                }
            }
            Logger.debug("FfplayPlayer", "surfaceCreated SYNC_STRING end");
            player.setDataSource(player.currentUrl, player.looping, player.startPosition);
        }
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug("FfplayPlayer", "surfaceDestroyed");
        if (player.player != null) {
            // The position is saved before stop so that the next surfaceCreated restarts from this
            // point.
            player.startPosition = (int) player.player.getCurrentPosition();
            player.stop();
        }
        player.surfaceHolder = null;
    }
}
