package com.sdk.video.core.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sdk.video.core.listener.VideoPlayerListener;

/**
 * Stand-in for the Sohu video SDK's player view (a device): it keeps the transport state and fires
 * the listener on the main thread, but decodes and draws nothing. Times are in milliseconds.
 */
public class VideoView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoPlayerListener listener;
    private String param = null;
    private boolean playing = false;
    private long startedAt = 0;
    private long position = 0;

    public VideoView(Context context) {
        super(context);
    }

    public void setPlayerCallback(VideoPlayerListener l) {
        listener = l;
    }

    /** Sets the video to play and starts preparing it: prepared is reported, then playback runs. */
    public void setVideoParam(String videoParam) {
        param = videoParam;
        position = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (param == null || listener == null)
                    return;
                playing = true;
                startedAt = System.currentTimeMillis();
                listener.onPrepared(null);
            }
        });
    }

    public void play() {
        if (param != null && !playing) {
            startedAt = System.currentTimeMillis();
            playing = true;
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void stop() {
        playing = false;
        position = 0;
    }

    public void seekTo(int msec) {
        position = msec;
        startedAt = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onSeekDone();
            }
        });
    }

    public int getCurrentPosition() {
        return (int) (playing ? position + System.currentTimeMillis() - startedAt : position);
    }

    public int getDuration() {
        // This always gives 0 here, where a real player reports the loaded video's length.
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }
}
