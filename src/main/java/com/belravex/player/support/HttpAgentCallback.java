/*
 * Callers hand it each url to rewrite and report play, pause with the position in seconds, and
 * stop.
 */
package com.belravex.player.support;

import com.belravex.parser2.VideoInfo;

/**
 * Rewrites a stream url through the local agent or P2P, and follows the engine's transport state.
 */
public interface HttpAgentCallback {
    String toAgentUrl(String url);

    void onPlay();

    void onPause(int positionSeconds);

    void onStop();

    void setPriority(int priority);

    void setHeaderSource(VideoInfo videoInfo);

    void setP2pParams(String url, String key, String token);

    void reset();
}
