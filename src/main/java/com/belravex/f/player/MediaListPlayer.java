/*
 * Fronts a single playback engine chosen by EngineType, falling back to SysMediaPlayer when the
 * device lacks OpenGL ES 2, NEON and ARMv7, or the installed cyber library, and adds playlist
 * handling on top. Engines receive a PlayerEventRelay as their listener, while messages posted
 * through sendMessage go to PlayerHandler, which resizes the video on message 500 and hands every
 * other message to the caller's listener. A playlist plays one item at a time: index and offset
 * turn the engine's item-relative position into playlist time, and seekTo maps playlist time back
 * to an item and a position inside it. switchPlayerType tears down the engine and reopens the last
 * URL at the saved position on a new one.
 */
package com.belravex.f.player;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.widget.FrameLayout;

import com.belravex.cyberlib.LibManagerFactory;
import com.belravex.cyberlib.LibProvider;
import com.belravex.cyberlib.LibType;
import com.belravex.model.MediaSource;
import com.belravex.model.SubtitleLoader;
import com.belravex.model.SubtitleTextListener;
import com.belravex.player.log.Logger;
import com.belravex.player.util.CpuFeatures;
import com.belravex.player.util.CpuFeaturesDetector;
import com.belravex.player.support.HttpAgentCallback;

public class MediaListPlayer implements EngineRouter {
    /**
     * The area for the video inside the container; when it is null, changeSurfaceSize uses the
     * container's full width and height.
     */
    private Rect displayRect = null;
    /**
     * Non-null only from setPlaylist until the next playUrl; while it is set, getCurrentPosition
     * adds offset to the engine position.
     */
    Playlist playlist = null;
    /**
     * Position in the playlist of the item the engine is currently playing.
     */
    int index = 0;
    /**
     * Playlist time in milliseconds at which the current item starts; it is added to the engine's
     * position to give playlist time.
     */
    long offset = 0;
    /**
     * Set together with playlist in setPlaylist and cleared in playUrl; getDuration checks it
     * alongside playlist.
     */
    boolean inPlaylist = false;

    private FrameLayout container = null;
    private Context context = null;
    /**
     * The current engine; it becomes null after release.
     */
    PlayerEngine player = null;

    private SubtitleLoader primaryControl = null;
    private SubtitleLoader secondaryControl = null;


    /**
     * The listener handed to each engine, as distinct from listener, which belongs to the caller
     * and receives messages from PlayerHandler.
     */
    private PlayerEventListener playerListener = null;
    PlayerEventListener listener = null;
    /**
     * Set to null by release, after which sendMessage drops every message.
     */
    PlayerHandler handler = null;
    /**
     * Volatile, so a write from one thread is seen by reads on others; playUrlInternal clears it
     * whenever a new URL starts.
     */
    volatile boolean loading = false;
    /**
     * Holds a value from 0 to 5, checked by setDisplayMode and interpreted by changeSurfaceSize.
     */
    private int displayMode = 0;
    /**
     * The last URL and stream flag given to the engine, kept so that switchPlayerType can reopen
     * them on the new engine.
     */
    private String currentUrl = null;
    private boolean useAgent = false;
    /**
     * Probed once in the constructor and reused by createPlayer and switchPlayerType.
     */
    private boolean glSupported = true;
    private boolean ffplaySupported = true;
    private HttpAgentCallback mediaInfo = null;
    private LibProvider cyberLibrary = null;

    public MediaListPlayer(EngineType t, Context context, FrameLayout container, PlayerEventListener listener, Rect displayRect) {
        this.context = context;
        this.displayRect = displayRect;
        this.container = container;
        this.listener = listener;
        this.playerListener = new PlayerEventRelay(this);
        this.handler = new PlayerHandler(this);
        this.cyberLibrary = LibManagerFactory.create(context, LibType.LIB_CYBERPLAYER);

        // Both flags are probed before createPlayer runs, because it reads them together with
        // cyberLibrary to choose an engine or fall back.
        glSupported = supportsOpenGlEs2(context);
        if (!glSupported)
            Logger.warn("MediaListPlayer", "this device do not support opengl es 2.0");
        ffplaySupported = canUseFfplay(context);
        if (!ffplaySupported) {
            Logger.warn("MediaListPlayer", "this device do not support ffplay");
        }

        this.player = createPlayer(t, context, this.container, playerListener, displayRect);


    }

    /**
     * INSTANCE_B_CYBER needs the cyber library installed and OpenGL ES 2, and INSTANCE_FFPLAY
     * needs ffplaySupported; when these are missing, either falls back to SysMediaPlayer.
     * INSTANCE_SYS and INSTANCE_SOHU are built without any check, and any other type yields null.
     */
    private PlayerEngine createPlayer(EngineType type, Context context, FrameLayout container, PlayerEventListener listener, Rect displayRect) {
        PlayerEngine player = null;

        if (type == EngineType.INSTANCE_SYS) {
            player = new SysMediaPlayer(context, container, listener, displayRect);
            Logger.info("MediaListPlayer", "create SYS_INSTANCE MediaPlayer");
        } else if (type == EngineType.INSTANCE_B_CYBER) {

            Logger.debug("MediaListPlayer", "request INSTANCE_B_CYBER");

            if (cyberLibrary.isInstalled() && glSupported) {
                Logger.debug("MediaListPlayer", "create INSTANCE_B_CYBER");
                player = new CyberPlayer(context, container, listener, displayRect);
            } else {
                player = new SysMediaPlayer(context, container, listener, displayRect);
                Logger.debug("MediaListPlayer", "create INSTANCE_SYS MediaPlayer");
            }
        } else if (type == EngineType.INSTANCE_FFPLAY) {
            Logger.debug("MediaListPlayer", "request INSTANCE_FFPLAY");
            if (ffplaySupported) {
                player = new FfplayPlayer(context, container, listener, displayRect);
                Logger.debug("MediaListPlayer", "create INSTANCE_FFPLAY");
            } else {
                player = new SysMediaPlayer(context, container, listener, displayRect);
                Logger.debug("MediaListPlayer", "create INSTANCE_SYS MediaPlayer");
            }
        } else if (type == EngineType.INSTANCE_SOHU) {
            player = new SohuMediaPlayer(context, container, listener, displayRect);
            Logger.debug("MediaListPlayer", "create INSTANCE_SOHU MediaPlayer");
        }
        return player;
    }


    private boolean supportsOpenGlEs2(Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means 2.0, and
        // higher versions such as 0x30000 also pass.
        return configurationInfo.reqGlEsVersion >= 0x20000;
    }

    /**
     * Hands url to the engine with preTime as its start position, and remembers url and isStream
     * so that switchPlayerType can reopen them; nothing happens when there is no engine.
     */
    final void playUrlInternal(String url, boolean isStream, long preTime) {
        if (this.player != null) {
            Logger.debug("MediaListPlayer", "playUrlInternal " + url + " offset is " + preTime + " useAgent " + isStream);
            useAgent = isStream;
            currentUrl = url;
            loading = false;
            this.player.setDataSource(url, isStream, preTime);


        }
    }

    /**
     * Passing true pauses both subtitle loaders and passing false resumes them; pause and
     * switchPlayerType pass true, and resume passes false.
     */
    private void setControlsEnabled(boolean enable) {
        if (enable) {
            if (primaryControl != null)
                primaryControl.pause();
            if (secondaryControl != null)
                secondaryControl.pause();
        } else {
            if (primaryControl != null)
                primaryControl.resume();
            if (secondaryControl != null)
                secondaryControl.resume();
        }
    }

    /**
     * NEON, ARMv7, OpenGL ES 2 and the static FfplayPlayer.enabled flag must all hold at once.
     */
    private boolean canUseFfplay(Context context) {
        CpuFeatures cpuFeatures = CpuFeaturesDetector.detect();
        return cpuFeatures.hasNeon && cpuFeatures.isArmV7 && supportsOpenGlEs2(context) && FfplayPlayer.enabled;
    }

    /**
     * Walks the items, adding each duration (seconds times 1000) until the running total reaches
     * time, and returns that item with the remainder. Example: with items of 30 s and 20 s and a
     * time of 40000, item 0 is skipped (total 30000) and item 1 matches with seekTime 10000.
     * Because the test is >=, a time of 30000 lands at the end of item 0 rather than at the start
     * of item 1. Returns null when time exceeds the summed durations. The method reads playlist
     * without a null check.
     */
    private SeekInfo findSeekTarget(long time) {
        Logger.info("MediaListPlayer", "getSeekInfo:" + time);
        long totaltime = 0;
        SeekInfo info = null;

        for (int i = 0; i < playlist.getItemCount(); i++) {
            if (totaltime + (playlist.getItem(i).duration * 1000) >= time) {
                long seekTime = time - totaltime;
                Logger.info("MediaListPlayer", "getSeekInfo:item" + i + ",itemtime:" + totaltime + ", seektime:" + seekTime);
                info = new SeekInfo(this,i, seekTime);
                break;
            } else {
                totaltime += (long) (playlist.getItem(i).duration * 1000);
            }
        }
        return info;
    }


    /**
     * Fits the video into the display area according to displayMode and centres it there. Example
     * for mode 0: with an area of 1920x1080 (ratio 1.78) and a 640x480 video (1.33), the area is
     * the wider of the two, so the width becomes 1080*1.33 = 1440, giving margin_x (1920-1440)/2 =
     * 240 and margin_y 0.
     */
    final void changeSurfaceSize() {
        int width;
        int height;
        int dw;
        int dh;
        int margin_x = 0;
        int margin_y = 0;
        if (displayRect != null) {
            margin_x = displayRect.left;
            margin_y = displayRect.top;
            dw = displayRect.width();
            dh = displayRect.height();
        } else {
            dw = container.getWidth();
            dh = container.getHeight();
        }
        // full size of the display area, used to center the scaled video
        int fullWidth = dw;
        int fullHeight = dh;

        width = player.getVideoWidth();
        height = player.getVideoHeight();
        Logger.debug("MediaListPlayer", "changeSurfaceSizeInternal " + "dw " + dw + "dh " + dh + " mode=" + displayMode);

        // A zero width or height skips all the work, which also avoids dividing by a zero height
        // below.
        if (dw * dh == 0) {
            Logger.warn("MediaListPlayer", "Invalid surface size");
        } else {
            double dar = dw / (double) dh;// display window aspect ratio

            switch (displayMode) {
                case 0:
                    // automatic
                    if (width > 0 && height > 0) {
                        double var = width / (double) height;// video aspect
                        // ratio
                        if (dar < var) {
                            dh = (int) (dw / var);
                        } else {
                            dw = (int) (dh * var);
                        }
                    }
                    break;
                case 2:
                    // 16:9
                    if (dar < 1.7777777777777777) {
                        dh = (int) (dw / 1.7777777777777777);
                    } else {
                        dw = (int) (dh * 1.7777777777777777);
                    }
                    break;
                case 3:
                    // 4:3
                    if (dar < 1.3333333333333333) {
                        dh = (int) (dw / 1.3333333333333333);
                    } else {
                        dw = (int) (dh * 1.3333333333333333);
                    }
                    break;
                case 4:
                    // same as video
                    if (width > 0 && height > 0) {
                        dw = width;
                        dh = height;
                    }
                    break;
                case 5:
                    // 2.35:1
                    if (dar < 2.35) {
                        dh = (int) (dw / 2.35);
                    } else {
                        dw = (int) (dh * 2.35);
                    }
                    break;
                case 1://fill
                default:
                    break;
            }
            // Centring measures against the unscaled area, so each margin is half the leftover
            // space on its axis, shifted by the rectangle's origin.
            margin_x = margin_x + (fullWidth - dw) / 2;
            margin_y = margin_y + (fullHeight - dh) / 2;
            Logger.debug("MediaListPlayer", "changeSurfaceSizeInternal " + "final width/height=" + dw + "/" + dh + "margin_w/margin_h=" + margin_x
                    + "/" + margin_y);
            // The engine receives the mode with hw false first, and then the computed region.
            player.setDisplayMode(displayMode, false);
            player.setVideoRegion(margin_x, margin_y, dw, dh);
        }

    }

    @Override
    public void resume() {
        setControlsEnabled(false);
        this.player.resume();
    }

    @Override
    public void setDisplayRect(int posX, int posY, int width, int height) {
        // Any negative argument clears displayRect, so later resizing falls back to the container
        // size, while the engine still receives the values as given.
        if (posX >= 0 && posY >= 0 && width >= 0 && height >= 0) {
            this.displayRect = new Rect(posX, posY, posX + width - 1, posY + height - 1);
        } else {
            this.displayRect = null;
        }
        this.player.setVideoRegion(posX, posY, width, height);

    }

    @Override
    public void sendMessage(int msgId, Bundle bundle) {
        if (handler != null) {
            if (null == bundle) {
                handler.sendEmptyMessage(msgId);
            } else {
                Message m = Message.obtain();
                m.what = msgId;
                m.setData(bundle);
                handler.sendMessage(m);
            }
        }
    }

    @Override
    public void setDisplayMode(int mode, boolean hw) {
        // Modes outside 0 to 5 are ignored. With hw true the region is recomputed at once;
        // otherwise the mode is only stored and passed on to the engine.
        if (mode >= 0 && mode <= 5) {
            this.displayMode = mode;
            player.setDisplayMode(mode, hw);
            Logger.debug("MediaListPlayer", "setDisplayMode:" + mode);
            if (hw) {
                changeSurfaceSize();
            }
        } else {
            Logger.debug("MediaListPlayer", "invalid setDisplayMode: " + mode);
        }


    }

    @Override
    public void seekTo(long time) {
        if (player != null) {
            Logger.info("MediaListPlayer", "setTime" + time);
            if (playlist != null) {

                if (time <= playlist.getDuration()) {
                    SeekInfo seekinfo = findSeekTarget(time);
                    if ((seekinfo) != null) {
                        Logger.debug("MediaListPlayer", "playindexnow:" + index + ", seek index:" + seekinfo.index + ",seektime:" + seekinfo.seekTime);
                        if (index == seekinfo.index) {
                            this.player.seekTo(seekinfo.seekTime);
                        } else {
                            index = seekinfo.index;
                            // offset becomes the start of the new item in playlist time; in the
                            // findSeekTarget example this is 40000 - 10000 = 30000.
                            offset = time - seekinfo.seekTime;
                            // Read before playUrlInternal replaces the source, and used afterwards
                            // to decide whether to call pause on the new item.
                            boolean isPlay = player.isPrepared();
                            playUrlInternal(playlist.getItem(index).url, false, seekinfo.seekTime);

                            if (isPlay) {
                                this.pause();
                            }

                        }

                    }

                }
            } else {
                player.seekTo(time);
            }
        }
    }

    @Override
    public void setAdCallback(MediaSource source, SubtitleTextListener listener) {
        if (primaryControl == null) {
            primaryControl = new SubtitleLoader(player, listener);
        }
        primaryControl.load(source);
    }

    @Override
    public void setPlaylist(Playlist playlist) {
        if (playlist == null) {
            this.sendMessage(109, null);
        } else {
            inPlaylist = true;
            this.playlist = playlist;
            index = 0;
            offset = 0;
            playUrlInternal(this.playlist.items.get(0).url, false, 0);
        }
    }

    @Override
    public void setMediaInfo(HttpAgentCallback mediaInfo) {
        this.mediaInfo = mediaInfo;
        this.player.setMediaInfoHolder(mediaInfo);
    }

    @Override
    public void playUrlAt(String url, long time, SubtitleTextListener listener) {
        if (primaryControl == null) {
            primaryControl = new SubtitleLoader(player, listener);
        }
        primaryControl.load(url, time);
    }

    @Override
    public void playUrl(String url, boolean isStream, long preTime) {
        inPlaylist = false;
        playlist = null;
        playUrlInternal(url, isStream, preTime);
    }

    @Override
    public void release(boolean withSurface) {
        player.release(withSurface);
        player = null;
        if (primaryControl != null) {
            primaryControl.release();
            primaryControl = null;
        }
        if (secondaryControl != null) {
            secondaryControl.release();
            secondaryControl = null;
        }
        playerListener = null;
        handler = null;
    }

    @Override
    public boolean switchPlayerType(EngineType type) {
        boolean switched = false;
        if (player.getEngineType() != type) {
            if (type == EngineType.INSTANCE_B_CYBER && !glSupported) {
                Logger.debug("MediaListPlayer", "switchType to MediaPlayerType.INSTANCE_B_CYBER fail");
            } else if (type == EngineType.INSTANCE_FFPLAY && !ffplaySupported) {
                Logger.debug("MediaListPlayer", "switchType to MediaPlayerType.INSTANCE_FFPLAY fail");
            } else {
                Logger.debug("MediaListPlayer", "switchType to:" + type);
                // The position is read before stop and release tear down the old engine.
                long time = player.getCurrentPosition();
                setControlsEnabled(true);
                player.stop();
                player.release(true);
                // The new engine gets the same listener, container and rectangle, along with the
                // media info kept from setMediaInfo.
                player = createPlayer(type, context, container, playerListener, displayRect);
                player.setMediaInfoHolder(mediaInfo);
                changeSurfaceSize();

                // The last URL restarts at the old engine's position, which is item-relative, and
                // index and offset stay untouched, so playlist time remains consistent. Message
                // 103 then goes through the handler to the listener.
                if (currentUrl != null && currentUrl.length() > 0) {
                    playUrlInternal(currentUrl, useAgent, time);
                    handler.sendEmptyMessage(103);
                }
                switched = true;
            }
        }
        return switched;
    }

    @Override
    public void pause() {
        setControlsEnabled(true);
        this.player.pause();
    }

    @Override
    public void setTrackOffset(long t) {
        if (primaryControl != null) {
            primaryControl.setOffset(t);
        }
    }

    @Override
    public void stop() {
        this.player.stop();
    }

    @Override
    public long getCurrentPosition() {
        if (player == null) {
            return 0;
        }

        if (playlist == null) {
            return player.getCurrentPosition();
        } else {
            return offset + player.getCurrentPosition();
        }
    }

    @Override
    public long getDuration() {
        if (inPlaylist && playlist != null) {
            return playlist.getDuration();
        } else {
            return player.getDuration();
        }
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();

    }

    @Override
    public int getDisplayMode() {
        return displayMode;
    }

    @Override
    public EngineType getPlayerType() {
        return player.getEngineType();
    }

    @Override
    public boolean isPaused() {
        return player.isPrepared();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }


}
