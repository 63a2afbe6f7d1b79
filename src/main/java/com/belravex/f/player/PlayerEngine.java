/*
 * Is the contract every engine meets, so a router can drive any engine the same way. CyberPlayer,
 * for example, returns position and duration only while playing or paused.
 */
package com.belravex.f.player;

import com.belravex.player.support.HttpAgentCallback;

/**
 * One playback engine drawing into its own view. isPrepared() reports a paused engine; resume()
 * continues playback.
 */
public interface PlayerEngine {
    void resume();

    void setVideoRegion(int x, int y, int width, int height);

    void setDisplayMode(int mode, boolean apply);

    void seekTo(long time);

    void setMediaInfoHolder(HttpAgentCallback agent);

    void setDataSource(String url, boolean useAgent, long position);

    void release(boolean withSurface);

    void pause();

    void stop();

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    /**
     * CyberPlayer throws UnsupportedOperationException here, so callers cannot rely on this for
     * every engine.
     */
    int getBufferPercent();

    EngineType getEngineType();

    boolean isPrepared();

    int getVideoWidth();

    int getVideoHeight();
}
