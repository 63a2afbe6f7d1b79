/*
 * A callback contract that a play controller uses to reach the page hosting it; it holds no state.
 */
package com.quadarix.liveplay;

/**
 * What a controller tells the page that hosts it: the sources became invalid, the preloaded
 * position (ms), and an exit asked for outside the play page.
 */
public interface PlayMenuListener {
    void onSourceInvalid();

    void onPreload(int ms);

    void onExit();
}
