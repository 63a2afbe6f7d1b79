/*
 * Wraps a BVideoView as a PlayerEngine. The constructor creates the view, points all six view
 * listeners at this object, adds the view to the container (full size, or at the given region) and
 * builds the PlaybackHelper last. Transport calls such as play, pause, resume, seek and stop only
 * forward to the helper. Position, duration and play state are read straight from the view, gated
 * by playerState, which the listeners write. release stops playback, detaches the view, destroys
 * the helper and leaves playerState at 7, where every getter reports 0 or false.
 */
package com.belravex.f.player;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.baidu.cyberplayer.core.BVideoView;
import com.belravex.player.log.Logger;
import com.belravex.player.support.HttpAgentCallback;
import com.belravex.player.support.PlaybackHelper;

/**
 * PlayerEngine over the Baidu BVideoView (INSTANCE_B_CYBER). Transport calls go through
 * PlaybackHelper to CyberPlayerController; the Cyber* listeners update playerState and send events
 * to callback. States: -1 error, 0 idle, 1 preparing, 3 playing, 4 paused, 5 completed, 6 stopping.
 */
public class CyberPlayer implements PlayerEngine {
    BVideoView videoView;
    /**
     * Volatile so that a state written by one thread is seen by getters running on another thread
     * without locking.
     */
    volatile int playerState = 0;
    boolean paused = false;
    boolean initialized = false;
    boolean released = false;
    boolean ready = false;
    final Object lock = new Object();
    PlayerEventListener callback;
    /**
     * Null until setMediaInfoHolder is called.
     */
    HttpAgentCallback mediaInfoHolder = null;
    int videoWidth = 0;
    int videoHeight = 0;

    private final FrameLayout container;
    /**
     * -1 means no region has been set yet, so the first real setVideoRegion call always applies.
     */
    private int regionX = -1, regionY = -1, regionWidth = -1, regionHeight = -1;
    private final PlaybackHelper helper;

    public CyberPlayer(Context context, FrameLayout container, PlayerEventListener callback, Rect region) {
        this.container = container;
        this.callback = callback;
        videoView = new BVideoView(context);
        videoView.setOnPreparedListener(new CyberPreparedListener(this));
        videoView.setOnCompletionListener(new CyberCompletionListener(this));
        videoView.setOnErrorListener(new CyberErrorListener(this));
        videoView.setOnInfoListener(new CyberInfoListener(this));
        videoView.setOnSeekCompleteListener(new CyberSeekListener(this));
        videoView.setOnPlayingBufferCacheListener(new CyberBufferingListener(this));
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (region != null) {
            regionX = region.left;
            regionY = region.top;
            // Rect right and bottom are treated as inclusive, so Rect(0, 0, 1279, 719) gives a
            // 1280 by 720 view.
            regionWidth = region.right - region.left + 1;
            regionHeight = region.bottom - region.top + 1;
            flp.leftMargin = regionX;
            flp.topMargin = regionY;
            flp.width = regionWidth;
            flp.height = regionHeight;
        }
        container.addView(videoView, flp);
        // The helper is constructed after the view and its listeners exist. From then on, every
        // transport command goes through it in order.
        helper = new PlaybackHelper("cyberPlayer helper", new CyberPlayerController(this));
    }

    @Override
    public void resume() {
        helper.resume();
    }

    @Override
    public void setVideoRegion(int x, int y, int w, int h) {
        // Skips the re-layout when the region has not changed. The comparison uses the raw values
        // stored below, not the MATCH_PARENT substitution.
        if (videoView == null || (regionX == x && regionY == y && regionWidth == w && regionHeight == h))
            return;
        regionX = x;
        regionY = y;
        regionWidth = w;
        regionHeight = h;
        FrameLayout.LayoutParams params = (LayoutParams) videoView.getLayoutParams();
        // A region exactly the container's size becomes MATCH_PARENT, so the view keeps filling
        // the container if the container is later resized.
        if (w == container.getWidth() && h == container.getHeight()) {
            w = h = LayoutParams.MATCH_PARENT;
        }
        params.width = w;
        params.height = h;
        params.leftMargin = x;
        params.topMargin = y;
        videoView.setLayoutParams(params);
    }

    @Override
    public void setDisplayMode(int mode, boolean apply) {
    }

    @Override
    public void seekTo(long time) {
        helper.seekTo(time);
    }

    @Override
    public void setMediaInfoHolder(HttpAgentCallback agent) {
        mediaInfoHolder = agent;
    }

    @Override
    public void setDataSource(String url, boolean useAgent, long position) {
        // A null or empty url is dropped silently, and no event is sent.
        if (url == null || url.length() == 0)
            return;
        helper.playUrl(url, useAgent, position);
    }

    @Override
    public void release(boolean withSurface) {
        Logger.debug("CyberMediaPlayer", "release");
        // Stop is queued before the view is removed, and the helper is destroyed only after that.
        helper.stop();
        if (videoView != null)
            container.removeView(videoView);
        helper.destroy();
        playerState = 7;
    }

    @Override
    public void pause() {
        helper.pause();
    }

    @Override
    public void stop() {
        helper.stop();
    }

    @Override
    public long getCurrentPosition() {
        // Reads the field once, so the null check and the call use the same view.
        BVideoView view = videoView;
        // Only states 3 (playing) and 4 (paused) read the view. The reading is scaled by 1000, so
        // a view value of 42 is returned as 42000.
        if (view != null && (playerState == 3 || playerState == 4))
            return view.getCurrentPosition() * 1000L;
        return 0;
    }

    @Override
    public long getDuration() {
        BVideoView view = videoView;
        if (view != null && (playerState == 3 || playerState == 4))
            return view.getDuration() * 1000L;
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return videoView != null && playerState == 3;
    }

    @Override
    public int getBufferPercent() {
        // This engine does not support buffer percent, and any call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public EngineType getEngineType() {
        return EngineType.INSTANCE_B_CYBER;
    }

    @Override
    public boolean isPrepared() {
        // True only in state 4 (paused), which matches the PlayerEngine contract.
        return videoView != null && playerState == 4;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }
}
