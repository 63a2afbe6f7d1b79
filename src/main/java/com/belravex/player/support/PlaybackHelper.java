/*
 * Wraps a PlaybackControl with a dedicated HandlerThread. Every public method posts one Runnable,
 * and the thread's single looper runs them in the order posted, so a seek sent after a play always
 * reaches the engine after it. Calls return at once, and their arguments are captured in final
 * locals.
 */
package com.belravex.player.support;

import android.os.Handler;
import android.os.HandlerThread;

import com.belravex.media.control.PlaybackControl;

/**
 * Runs an engine's transport commands one after another on its own thread, so a command that waits
 * for the engine never blocks the caller.
 */
public class PlaybackHelper {
    private final HandlerThread thread;
    private final Handler handler;
    private final PlaybackControl control;

    public PlaybackHelper(String name, PlaybackControl control) {
        this.control = control;
        // The thread starts here and runs until destroy, so each helper owns one thread for its
        // whole life.
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void playUrl(final String url, final boolean useAgent, final long position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                control.playUrl(url, useAgent, position);
            }
        });
    }

    public void resume() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                control.play();
            }
        });
    }

    public void pause() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                control.pause();
            }
        });
    }

    public void seekTo(final long position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                control.setTime(position);
            }
        });
    }

    public void stop() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                control.stop();
            }
        });
    }

    /** Destroys the engine after the commands already queued, then ends the thread. */
    public void destroy() {
        // Posted like the other commands, so commands queued earlier still run first. Once the
        // looper quits, later posts return false and never reach the engine.
        handler.post(new Runnable() {
            @Override
            public void run() {
                control.destroy();
                thread.quit();
            }
        });
    }
}
