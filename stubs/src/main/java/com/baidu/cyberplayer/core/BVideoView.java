package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Baidu CyberPlayer SDK's video view (a device): it keeps the transport state and
 * fires the listeners on the main thread as a player would, but decodes and draws nothing. Times
 * are in seconds; the reported frame size is nominal.
 */
public class BVideoView extends View {
    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    private static String libsDirectory = null;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnSeekCompleteListener seekListener;
    private String path = null;
    private boolean playing = false;
    private long startedAt = 0;
    private long position = 0;

    public BVideoView(Context context) {
        super(context);
    }

    public static void setNativeLibsDirectory(String dir) {
        libsDirectory = dir;
    }

    public static void setAKSK(String accessKey, String secretKey) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        seekListener = l;
    }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener l) {
    }

    public void setVideoPath(String videoPath) {
        path = videoPath;
        position = 0;
    }

    /** Starts the set path: prepared is reported, or error 1 when no path or library is set. */
    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (path == null || libsDirectory == null) {
                    if (errorListener != null)
                        errorListener.onError(1, 0);
                    return;
                }
                playing = true;
                startedAt = System.currentTimeMillis();
                if (preparedListener != null)
                    preparedListener.onPrepared();
            }
        });
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void resume() {
        startedAt = System.currentTimeMillis();
        playing = true;
    }

    public void stopPlayback() {
        playing = false;
        position = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (completionListener != null)
                    completionListener.onCompletion();
            }
        });
    }

    public void seekTo(long seconds) {
        position = seconds;
        startedAt = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seekListener != null)
                    seekListener.onSeekComplete();
            }
        });
    }

    public int getCurrentPosition() {
        return (int) (playing ? position + (System.currentTimeMillis() - startedAt) / 1000 : position);
    }

    public int getDuration() {
        // This always gives 0 here, where a real player reports the loaded video's length.
        return 0;
    }

    public int getVideoWidth() {
        return path == null ? 0 : 1280;
    }

    public int getVideoHeight() {
        return path == null ? 0 : 720;
    }
}
