/*
 * Declares the control surface a router offers over its current engine: transport, display rect
 * and mode, seeking, subtitle source and offset, playlist, media info, engine switching and state
 * queries. Because it extends PlayerEventListener, engines and relays can post their events
 * straight to it.
 */
package com.belravex.f.player;

import com.belravex.model.MediaSource;
import com.belravex.model.SubtitleTextListener;
import com.belravex.player.support.HttpAgentCallback;

/**
 * Drives one engine at a time for a url or a playlist, with subtitles, and relays its events.
 */
public interface EngineRouter extends PlayerEventListener {
    void resume();

    void stop();

    void pause();

    void setDisplayRect(int x, int y, int width, int height);

    void setDisplayMode(int mode, boolean apply);

    int getDisplayMode();

    void seekTo(long time);

    void setAdCallback(MediaSource source, SubtitleTextListener listener);

    void playUrlAt(String url, long offset, SubtitleTextListener listener);

    void setTrackOffset(long offset);

    void setPlaylist(Playlist playlist);

    void setMediaInfo(HttpAgentCallback agent);

    void playUrl(String url, boolean useAgent, long position);

    void release(boolean withSurface);

    boolean switchPlayerType(EngineType type);

    EngineType getPlayerType();

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    boolean isPaused();

    int getVideoWidth();

    int getVideoHeight();
}
