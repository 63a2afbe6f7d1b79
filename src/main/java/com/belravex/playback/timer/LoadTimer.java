/*
 * Process-wide load limits in seconds. Player.setTimeouts overwrites them, and Player reads them
 * every time it starts its load timer.
 */
package com.belravex.playback.timer;

/**
 * Load timeouts in seconds: to start playing, and to end a buffering pause while playing.
 */
public class LoadTimer {
    public static int playTimeout = 30;
    public static int bufferTimeout = 60;
}
