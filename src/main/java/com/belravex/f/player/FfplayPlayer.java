/*
 * Plays media through the LibFfplay shared instance and shows it in a SurfaceView that sits, with
 * a subtitle TextView, inside a layout added to the caller's FrameLayout. Listener objects created
 * in the constructor receive the engine's events and are given this instance and its
 * package-visible fields. The volatile state field gates each control call: 0 idle, 1 after
 * startPlay, 2 to 5 the states in which play, pause and seek act, 7 released and -1 after a
 * failure. Calls made in other states record their intent in shouldPlay or startPosition instead.
 * Playback can start only once a surface holder exists; without one, setDataSource stores the URL
 * and returns.
 */
package com.belravex.f.player;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.welnorel.ffplay.LibFfplay;

import com.belravex.player.log.Logger;
import com.belravex.player.support.HttpAgentCallback;

class FfplayPlayer implements PlayerEngine {
    LibFfplay player = null;
    private Context context = null;
    public static boolean enabled = true;

    PlayerEventListener callback = null;
    private RelativeLayout rootLayout = null;
    private FrameLayout videoContainer = null;
    private FrameLayout parentLayout = null;
    SurfaceView surfaceView = null;
    SurfaceHolder surfaceHolder = null;

    /**
     * A region width or height of -1 means no region was given, and sizing then falls back to the
     * parent layout.
     */
    private int regionX = -1, regionY = -1, regionWidth = -1, regionHeight = -1;
    int videoWidth = 0, videoHeight = 0;
    private int scaleMode = 0;
    int bufferPercent = 0;

    boolean playing = false;
    boolean completed = false;
    String currentUrl = null;
    boolean stopped = false;

    int lastPosition = 0;
    private long duration;
    private String sourceUrl = "";
    private boolean ready = true;
    TextView subtitleView;
    private SubtitleListener subtitleListener;

    private PreparedListener preparedListener;
    private SeekCompleteListener seekListener;
    private BufferingUpdateListener bufferingListener;
    private CompletionListener completionListener;
    private ErrorListener errorListener;
    private InfoListener infoListener;
    private VideoSizeListener sizeChangedListener;

    boolean shouldPlay;
    int startPosition;

    boolean looping = false;
    HttpAgentCallback agent = null;
    /**
     * Volatile, so a write by one thread is seen by other threads that read it.
     */
    volatile int state;

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolderCallback(this);

    /**
     * Sizes and centres the surface inside the region, or the whole parent when no region is set,
     * according to scaleMode. Mode 0 keeps the video's own aspect ratio, 4 uses the video's pixel
     * size, 2, 3 and 5 force 16:9, 4:3 and 2.35:1, and any other mode fills the area.
     */
    final void updateSurfaceSize() {
        int left = 0;
        int top = 0;
        int dw, dh;
        int w, h;

        if (regionWidth > 0 && regionHeight > 0) {
            left = regionX;
            top = regionY;
            dw = regionWidth;
            dh = regionHeight;
        } else {
            dw = parentLayout.getWidth();
            dh = parentLayout.getHeight();
        }
        w = getVideoWidth();
        h = getVideoHeight();
        int middleW = dw;
        int middleH = dh;
        double displayRatio;

        Logger.debug("FfplayPlayer", "mVideoWidth=" + w + " mVideoHeight=" + h);
        Logger.debug("FfplayPlayer", "changeSurfaceSizeInternal dw " + dw + "dh " + dh + " mode=" + scaleMode);

        if (middleW * middleH == 0) {
            Logger.warn("FfplayPlayer", "Invalid surface size");
            return;
        }

        displayRatio = (double) middleW / (double) middleH;
        switch (scaleMode) {
            case 0: {
                // Without a known video size, mode 0 leaves the full area.
                if (w <= 0 || h <= 0) {
                    break;
                }
                double videoRatio = (double) w / (double) h;
                // Example: a 1920x1080 area (ratio 1.78) with a 640x480 video (1.33) takes the
                // else branch, giving a width of 1080*1.33 = 1440 and, below, a left margin of
                // (1920-1440)/2 = 240.
                if (displayRatio < videoRatio) {
                    middleH = (int) (middleW / videoRatio);
                } else {
                    middleW = (int) (middleH * videoRatio);
                }

            }
            break;
            case 4:
                if (w > 0 && h > 0) {
                    middleW = w;
                    middleH = h;
                }
                break;
            case 2: {
                double videoRatio = 16D / 9D;
                if (displayRatio < videoRatio) {
                    middleH = (int) (middleW / videoRatio);
                } else {
                    middleW = (int) (middleH * videoRatio);
                }

            }
            break;
            case 3: {
                double videoRatio = 4D / 3D;
                if (displayRatio < videoRatio) {
                    middleH = (int) (middleW / videoRatio);
                } else {
                    middleW = (int) (middleH * videoRatio);
                }
            }
            break;
            case 5: {
                double videoRatio = 2.35;
                if (displayRatio < videoRatio) {
                    middleH = (int) (middleW / videoRatio);
                } else {
                    middleW = (int) (middleH * videoRatio);
                }
            }
            break;
        }

        // The leftover space is split evenly so the picture is centred, offset by the region
        // origin.
        left = left + (dw - middleW) / 2;
        top = top + (dh - middleH) / 2;

        Logger.debug("FfplayPlayer", "changeSurfaceSizeInternal final width/height=" + middleW + "/" + middleH + "margin_w/margin_h=" + left + "/" + top);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        // -1 is MATCH_PARENT, used when the result exactly fills the parent.
        if (middleW == parentLayout.getWidth() && middleH == parentLayout.getHeight()) {
            lp.width = -1;
            lp.height = -1;
        } else {
            lp.width = middleW;
            lp.height = middleH;
        }
        lp.leftMargin = left;
        lp.topMargin = top;

        surfaceView.setLayoutParams(lp);
        surfaceView.requestLayout();
    }

    /**
     * Wires the listeners, builds the view tree and attaches it to parent; a given region
     * positions the whole layout and sets the default sizing area.
     */
    public FfplayPlayer(Context cont, FrameLayout parent, PlayerEventListener callback, Rect region) {

        this.context = cont;
        this.callback = callback;
        this.parentLayout = parent;

        bufferingListener = new BufferingUpdateListener(this);
        completionListener = new CompletionListener(this);
        errorListener = new ErrorListener(this);
        infoListener = new InfoListener(this);
        preparedListener = new PreparedListener(this);
        seekListener = new SeekCompleteListener(this);
        sizeChangedListener = new VideoSizeListener(this);
        subtitleListener = new SubtitleListener();
        subtitleListener.player = this;

        // getInstance returns a shared engine; release() detaches these listeners again and calls
        // deinit on it.
        player = LibFfplay.getInstance();
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        player.setOnInfoListener(infoListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnSeekCompleteListener(seekListener);
        player.setOnVideoSizeChangedListener(sizeChangedListener);
        player.setOnSetSubtitleListener(subtitleListener);

        rootLayout = new RelativeLayout(cont);
        videoContainer = new FrameLayout(cont);
        surfaceView = new SurfaceView(cont);
        subtitleView = new TextView(cont);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (region != null) {
            regionX = region.left;
            regionY = region.top;
            // Rect edges are treated as inclusive, so left 0 and right 1279 give a width of 1280.
            regionWidth = region.right - region.left + 1;
            regionHeight = region.bottom - region.top + 1;
            lp.leftMargin = regionX;
            lp.topMargin = regionY;
            lp.rightMargin = 0;
            lp.bottomMargin = 0;
            lp.width = regionWidth;
            lp.height = regionHeight;
        }
        subtitleView.getPaint().setFakeBoldText(true);
        subtitleView.setText("");
        subtitleView.setTextSize(30);
        videoContainer.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        rootLayout.addView(videoContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after the video container, so the RelativeLayout draws the subtitle text over the
        // video, across the full width.
        rootLayout.addView(subtitleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        this.parentLayout.addView(rootLayout, lp);
        // Surface lifecycle events go to SurfaceHolderCallback, which was given this instance.
        surfaceView.getHolder().addCallback(surfaceCallback);

        // Defaults: play as soon as possible, from position 0, with the duration unknown (-1).
        shouldPlay = true;
        startPosition = 0;
        duration = -1L;
        state = 0;
    }

    @Override
    public void resume() {
        if (player != null) {
            Logger.debug("FfplayPlayer", "play called in state " + state);
            if (state == 2 || state == 4 || state == 5) {
                player.start();
                state = 3;
            } else {
                shouldPlay = true;
            }
        }
    }

    @Override
    public void setVideoRegion(int x, int y, int width, int height) {
        Logger.debug("FfplayPlayer", "setVideoRegion x" + x + " y " + y + " w " + width + " h " + height);
        // Repeating the current region does nothing, which avoids a relayout.
        if (regionX == x && regionY == y && regionWidth == width && regionHeight == height) {
            Logger.debug("FfplayPlayer", "setVideoRegion same return");
            return;
        }
        regionX = x;
        regionY = y;
        regionWidth = width;
        regionHeight = height;

        // Only the surface's layout params change here; the aspect-ratio fitting of
        // updateSurfaceSize is not rerun.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        if (width == parentLayout.getWidth() && height == parentLayout.getHeight()) {
            lp.width = -1;
            lp.height = -1;
        } else {
            lp.width = width;
            lp.height = height;
        }

        lp.leftMargin = x;
        lp.topMargin = y;
        surfaceView.setLayoutParams(lp);
    }

    @Override
    public void setDisplayMode(int mode, boolean callback) {
        // The new mode is always stored but applied only when callback is true; otherwise it takes
        // effect on the next updateSurfaceSize call.
        scaleMode = mode;
        if (callback)
            updateSurfaceSize();
    }

    @Override
    public void seekTo(long pos) {
        if (player != null) {
            Logger.debug("FfplayPlayer", "setTime called in state " + state);
            // pos is passed through unchanged and truncated to int; outside states 2 to 5 it
            // becomes startPosition, which the next setDataSource overwrites.
            if (state == 2 || state == 3 || state == 4 || state == 5) {
                Logger.info("FfplayPlayer", "do seek to " + pos);
                player.seekTo((int) pos);
            } else {
                startPosition = (int) pos;
            }
        }
    }

    @Override
    public void setMediaInfoHolder(HttpAgentCallback agent) {
        this.agent = agent;
    }

    @Override
    public void setDataSource(String newUrl, boolean looping, long newPosition) {
        // A null or empty URL leaves every field as it was.
        if (newUrl == null || newUrl.length() == 0) {
            return;
        }
        // sourceUrl keeps the caller's URL; the looping flag here decides whether the agent's
        // rewritten URL is played.
        sourceUrl = newUrl;
        if (agent != null && looping) {
            newUrl = agent.toAgentUrl(newUrl);
            Logger.debug("FfplayPlayer", "doSetDataSourceAndPlay " + newUrl + " useAgent:" + looping + " offset:" + newPosition);
        }
        try {
            startPosition = (int) newPosition;
            currentUrl = newUrl;
            // Locks on an interned string literal, so any code locking the same literal shares
            // this monitor; it guards only the surfaceHolder check.
            synchronized ("FfplayMediaPlayerSync") {
                Logger.debug("FfplayPlayer", "playUrlInternal SYNC_STRING");
                if (surfaceHolder == null) {
                    Logger.debug("FfplayPlayer", "playUrlInternal SYNC_STRING return");
                    // Without a surface, currentUrl and startPosition are stored and nothing is
                    // started.
                    return;
                }
            }
            // Per-source fields are reset so values from the previous media don't carry over into
            // position, duration or sizing.
            shouldPlay = true;
            playing = false;
            completed = false;
            lastPosition = 0;
            duration = -1L;
            videoWidth = 0;
            videoHeight = 0;
            if (player != null) {
                // The engine is stopped before the new source is set; state stays 0 if
                // setDataSource throws, since the catches below only print.
                player.stop();
                state = 0;
                player.setDataSource(newUrl);
                player.setDisplay(surfaceHolder);
                player.startPlay(startPosition);
                state = 1;
                stopped = false;
            }
            Logger.debug("FfplayPlayer", "play url end ");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release(boolean paramBoolean) {
        if (player != null) {
            Logger.debug("FfplayPlayer", "destroy in");
            stop();
            player.setOnBufferingUpdateListener(null);
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.setOnInfoListener(null);
            player.setOnPreparedListener(null);
            player.setOnSeekCompleteListener(null);
            player.setOnVideoSizeChangedListener(null);
            player.setOnSetSubtitleListener(null);
            player.deinit();
            player = null;
            Logger.debug("FfplayPlayer", "destroy mMediaPlayer.release()");
            state = 7;
            currentUrl = null;
            parentLayout.removeView(rootLayout);
            Logger.debug("FfplayPlayer", "destroy mViewHolder.removeView(mSurfaceView)");
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            Logger.debug("FfplayPlayer", "pause called in state " + state);
            if (state == 3 || state == 5) {
                player.pause();
                state = 4;
            } else {
                shouldPlay = false;
            }
        }
    }

    @Override
    public void stop() {
        // The agent is told of the stop even when the engine is gone or the state is idle.
        if (agent != null)
            agent.onStop();

        if (player != null) {
            Logger.debug("FfplayPlayer", "stop called in state " + state);
            try {
                // stopped marks a stop requested here; a failure puts the player in state -1.
                if (state == 2 || state == 1 || state == 3 || state == 4 || state == 5) {
                    stopped = true;
                    player.stop();
                    state = 0;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                state = -1;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                state = -1;
            }
        }
    }

    @Override
    public long getCurrentPosition() {
        // Live position in states 2 to 4, the last stored positive position after an error, and
        // otherwise 0, including in state 5.
        long ret = 0;
        if (player != null)
            if (state == 2 || state == 3 || state == 4) {
                ret = player.getCurrentPosition();
            } else if (state == -1) {
                if (lastPosition > 0)
                    ret = lastPosition;
            }
        return ret;
    }

    @Override
    public long getDuration() {
        long ret = 0;
        if (player != null) {
            if (state == 2 || state == 3 || state == 4) {
                // The duration is cached once positive; a zero or negative answer is queried again
                // on the next call.
                if (duration > 0) {
                    ret = duration;
                } else {
                    duration = player.getDuration();
                    Logger.info("FfplayPlayer", "mDuration is " + duration);
                    ret = duration;
                }
            } else {
                // Leaving states 2 to 4 clears the cache, so a new source reports its own
                // duration; with no engine the result is 0 instead.
                ret = duration = -1L;
            }
        }
        return ret;
    }

    @Override
    public boolean isPlaying() {
        if (player != null && (state == 2 || state == 3 || state == 4)) {
            return player.isPlaying();
        }
        return false;
    }

    @Override
    public int getBufferPercent() {
        // Returns the value last written to bufferPercent, which is 0 until something sets it.
        return bufferPercent;
    }

    @Override
    public EngineType getEngineType() {
        return EngineType.INSTANCE_FFPLAY;
    }

    @Override
    public boolean isPrepared() {
        // True whenever the engine is not playing, so a paused or idle engine counts as prepared.
        return !player.isPlaying();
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
