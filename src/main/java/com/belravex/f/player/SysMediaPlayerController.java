/*
 * Controls the Android MediaPlayer held by SysMediaPlayer through an integer state: 0 after reset,
 * 1 while prepareAsync runs, 3 started, 4 paused, 7 released and -1 after a failure, with 2 and 5
 * also accepted by play and seek. Calls that don't fit the state record what to do later in
 * seekWhenPrepared or startWhenPrepared. suppressEvents is set by stop and cleared once a new
 * source is preparing. An optional HTTP agent can rewrite URLs and hears stop, play and pause.
 */
package com.belravex.f.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import com.belravex.player.log.Logger;
import com.belravex.media.control.PlaybackControl;

class SysMediaPlayerController implements PlaybackControl {
    final SysMediaPlayer player;

    SysMediaPlayerController(SysMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void stop() {
        if (player.mediaPlayer != null) {
            Logger.debug("SysMediaPlayer", "stop called in state " + player.playerState);
            try {
                // Only active states are stopped; in state 1 MediaPlayer.stop is skipped because
                // it isn't valid while preparing, whereas reset is valid in any state.
                if (player.playerState == 2 || player.playerState == 1 || player.playerState == 3 || player.playerState == 4 || player.playerState == 5) {
                    player.suppressEvents = true;
                    if (player.playerState != 1)
                        player.mediaPlayer.stop();
                    player.mediaPlayer.reset();
                    player.playerState = 0;
                    // The agent hears the stop only when the source was played through it
                    // (looping).
                    if (player.httpAgentCallback != null && player.looping)
                        player.httpAgentCallback.onStop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // A failure leaves state -1, so later calls that need an active state do nothing.
                player.playerState = -1;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                player.playerState = -1;
            }
            Logger.debug("SysMediaPlayer", "stop end in state " + player.playerState);
        }
    }

    @Override
    public void setTime(long pos) {
        if (player.mediaPlayer != null) {
            Logger.debug("SysMediaPlayer", "setTime called in state " + player.playerState);
            if (player.playerState == 2 || player.playerState == 3 || player.playerState == 4 || player.playerState == 5) {
                Logger.info("SysMediaPlayer", "do seek to " + pos);
                // MediaPlayer.seekTo takes milliseconds; outside states 2 to 5 the position waits
                // in seekWhenPrepared.
                player.mediaPlayer.seekTo((int) pos);
            } else {
                player.seekWhenPrepared = (int) pos;
            }
        }
    }

    @Override
    public void playUrl(String tmpUrl, boolean look, long pos) {
        // The previous source is always stopped first, even when the new one can't be played.
        stop();
        try {
            player.seekWhenPrepared = (int) pos;
            player.looping = look;
            // dataSource keeps the caller's URL rather than the agent's, so reportSourceError can
            // compare against it.
            player.dataSource = tmpUrl;
            // Locks on an interned string literal, shared with any code locking the same literal;
            // without a surface, the URL, flag and position stay stored and nothing is prepared.
            synchronized ("SystemMediaPlayerSync") {
                Logger.debug("SysMediaPlayer", "playUrlInternal SYNC_STRING");
                if (player.surfaceHolder == null) {
                    Logger.debug("SysMediaPlayer", "playUrlInternal SYNC_STRING return");
                    return;
                }
            }
            Logger.debug("SysMediaPlayer", "playUrlInternal SYNC_STRING end");
            if (player.httpAgentCallback != null && look)
                tmpUrl = player.httpAgentCallback.toAgentUrl(tmpUrl);

            Logger.debug("SysMediaPlayer", "doSetDataSourceAndPlay " + tmpUrl + " useAgent:" + look + " offset:" + pos);
            // Defaults for the new source: start once prepared, not buffering, nothing pending,
            // duration unknown (-1), size unknown.
            player.startWhenPrepared = true;
            player.buffering = false;
            player.startPending = false;
            player.lastPosition = 0;
            player.duration = -1L;
            player.videoWidth = 0;
            player.videoHeight = 0;
            if (player.mediaPlayer != null) {
                // reset returns the player to idle, so setDataSource is legal whatever state it
                // was in.
                player.mediaPlayer.reset();
                player.playerState = 0;
                player.mediaPlayer.setDataSource(player.context, Uri.parse(tmpUrl));
                player.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepareAsync returns at once; state 1 holds until a prepared or error event
                // arrives, and suppressEvents is cleared only now so those events are handled.
                player.mediaPlayer.prepareAsync();
                player.playerState = 1;
                player.suppressEvents = false;
            }
            Logger.debug("SysMediaPlayer", "play url end ");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            reportSourceError(player.dataSource);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            reportSourceError(player.dataSource);
        }
    }

    /**
     * A source that can't be set is reported as the player reports an I/O error: on the main
     * thread after playUrl has returned, unless another source has been set by then.
     */
    private void reportSourceError(final String url) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Fires only if no other source has been set and the player is still idle, as
                // reset left it; destroy() nulls dataSource, so a report posted before it does
                // nothing afterwards.
                if (url.equals(player.dataSource) && player.playerState == 0) {
                    // Cleared here because the failed call threw before it could clear
                    // suppressEvents.
                    player.suppressEvents = false;
                    player.errorListener.onError(player.mediaPlayer, MediaPlayer.MEDIA_ERROR_IO, 0);
                }
            }
        });
    }

    @Override
    public void play() {
        if (player.mediaPlayer != null) {
            Logger.debug("SysMediaPlayer", "play called in state " + player.playerState);
            // States 2, 4 and 5 start the player; otherwise startWhenPrepared asks for a start
            // later.
            if (player.playerState == 2 || player.playerState == 4 || player.playerState == 5) {
                player.mediaPlayer.start();
                player.playerState = 3;
                if (player.httpAgentCallback != null)
                    player.httpAgentCallback.onPlay();
            } else {
                player.startWhenPrepared = true;
            }
        }
    }

    @Override
    public void pause() {
        if (player.mediaPlayer != null) {
            Logger.debug("SysMediaPlayer", "pause called in state " + player.playerState);
            if (player.playerState == 3 || player.playerState == 5) {
                player.mediaPlayer.pause();
                player.playerState = 4;
                if (player.httpAgentCallback != null)
                    player.httpAgentCallback.onPause(player.mediaPlayer.getCurrentPosition() / 1000);
            } else {
                // Outside states 3 and 5, the pause is kept as startWhenPrepared = false.
                player.startWhenPrepared = false;
            }
        }
    }

    @Override
    public void destroy() {
        // release frees the native player; once mediaPlayer is null, every other control call
        // skips the player.
        if (player.mediaPlayer != null) {
            Logger.debug("SysMediaPlayer", "destroyInternal");
            player.mediaPlayer.release();
            player.mediaPlayer = null;
            player.playerState = 7;
            player.dataSource = null;
            Logger.debug("SysMediaPlayer", "destroyInternal end");
        }
    }
}
