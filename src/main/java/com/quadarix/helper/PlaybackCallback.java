/*
 * Three callbacks whose what, extra and Object content values are defined by the caller.
 */
package com.quadarix.helper;

/**
 * Receives state, results and messages from MiddlewareHelper.
 */
public interface PlaybackCallback {
    void onStateChanged(int what, boolean flag, Object content);

    void onResult(boolean success, Object content);

    void onMessage(int what, int extra, Object content);
}
