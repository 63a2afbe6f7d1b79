/*
 * A player contract split into event callbacks and controls: one setter per listener type, each
 * taking a single listener, plus queries and commands. The error and info callbacks return a
 * boolean, unlike the others. setDisplay takes a SurfaceHolder for video output, and setVolume
 * takes separate left and right levels.
 */
package org.welnorel.ffplay;

import android.view.SurfaceHolder;

/**
 * A media player with the listener set FfplayPlayer registers. Times are in milliseconds.
 */
public interface IMediaPlayer {
    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        /**
         * sarNum and sarDen give the sample aspect ratio as a numerator and denominator.
         */
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnSetSubtitleListener {
        void onSetSubtitle(IMediaPlayer mp, String subtitle);
    }

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnSetSubtitleListener(OnSetSubtitleListener listener);

    String getDataSource();

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    int getVideoWidth();

    int getVideoHeight();

    void pause();

    void prepareAsync();

    void release();

    void reset();

    void seekTo(long msec);

    void setDataSource(String path);

    void setDisplay(SurfaceHolder holder);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setVolume(float leftVolume, float rightVolume);

    void start();

    /**
     * Takes a start position, unlike start.
     */
    void startPlay(long msec);

    void stop();
}
