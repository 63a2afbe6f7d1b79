/*
 * Declares one listener for both media player events and surface lifecycle changes.
 */
package com.sdk.video.core.listener;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

/**
 * Stand-in for the Sohu video SDK's player listener (the callbacks its VideoView fires).
 */
public interface VideoPlayerListener {
    void onPrepared(MediaPlayer mediaPlayer);

    void onCompletion(MediaPlayer mediaPlayer);

    boolean onError(MediaPlayer mediaPlayer, int what, int extra);

    void onBufferingUpdate(MediaPlayer mediaPlayer, int percent);

    void onSeekComplete(MediaPlayer mediaPlayer, int width, int height);

    void onSeekDone();

    boolean onInfo(MediaPlayer mediaPlayer, int what, int extra);

    void surfaceCreated(SurfaceHolder holder);

    void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

    void surfaceDestroyed(SurfaceHolder holder);
}
