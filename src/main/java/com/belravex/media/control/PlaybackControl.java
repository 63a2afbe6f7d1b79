/*
 * Declares the operations a PlaybackHelper invokes on one engine, one command at a time.
 */
package com.belravex.media.control;

/**
 * The transport commands of one engine, run in order by PlaybackHelper.
 */
public interface PlaybackControl {
    void playUrl(String url, boolean useAgent, long position);

    void play();

    void pause();

    void setTime(long position);

    void stop();

    void destroy();
}
