/*
 * Wraps a MediaListPlayer behind the app's PlayerType API and watches loading with a one-shot
 * timeout. setDataSourceAndPlay picks the matching stream of the parsed VideoInfo, resets the
 * agent and arms the timer with LoadTimer.playTimeout. It then hands the router either a segment
 * Playlist or a single url. Every engine event passes through LoadWatcher, which re-arms the timer
 * with LoadTimer.bufferTimeout on event 103 and clears it on 105, 106, 109 or 110, then forwards
 * the event to the client. If the timer fires first, LoadTimeoutTask sends event 109 to the client
 * itself. stop and release clear the timer so no late timeout follows an ended session.
 */
package com.belravex.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.belravex.f.player.EngineRouter;
import com.belravex.f.player.EngineType;
import com.belravex.f.player.MediaListPlayer;
import com.belravex.f.player.P2pHttpAgent;
import com.belravex.f.player.PlayerEventListener;
import com.belravex.f.player.Playlist;
import com.belravex.model.MediaSource;
import com.belravex.model.SubtitleTextListener;
import com.belravex.parser2.MediaSegment;
import com.belravex.parser2.StreamInfo;
import com.belravex.parser2.VideoInfo;
import com.belravex.playback.timer.LoadTimer;

/**
 * The app's player. It drives a MediaListPlayer, plays a parsed source (one url or a list of
 * segments), routes urls through the P2P/HTTP agent, loads subtitles, and reports a load that
 * takes longer than the LoadTimer limits as error 109.
 */
public class Player {
    /**
     * Created once in the constructor with a LoadWatcher as its listener, so engine events reach
     * the client only through that watcher.
     */
    private final EngineRouter router;
    private final P2pHttpAgent agent = new P2pHttpAgent();
    final PlayerEventListener client;
    /**
     * Bound to the main looper, so the timeout runs, and reaches the client, on the main thread,
     * whichever thread armed it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable instance lets removeCallbacks find and cancel the pending timeout; a new
     * instance per call could never be removed.
     */
    private final Runnable loadTimeout = new LoadTimeoutTask(this);
    private Activity activity = null;
    private StreamInfo stream = null;
    private boolean subtitleEnabled = false;
    private boolean tailSkipEnabled = false;

    Player(PlayerType type, Context context, FrameLayout container, PlayerEventListener listener, Rect rect) {
        client = listener;
        // The router gets the LoadWatcher, not the client, so the timer sees every event first.
        router = new MediaListPlayer(toEngine(type), context, container, new LoadWatcher(this), rect);
        // The router uses this same agent; setDataSourceAndPlay and release reset it between
        // sessions.
        router.setMediaInfo(agent);
    }

    /**
     * NATIVE_PLAYER and a null type both fall through to INSTANCE_SYS.
     */
    private static EngineType toEngine(PlayerType type) {
        if (type == PlayerType.THRID_PARTY_PLAYER)
            return EngineType.INSTANCE_B_CYBER;
        if (type == PlayerType.SOHU_ONLY_PLAYER)
            return EngineType.INSTANCE_SOHU;
        return EngineType.INSTANCE_SYS;
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    /** Plays url, a stream of info when info has one starting there, from position ms. */
    public void setDataSourceAndPlay(String url, VideoInfo info, long position) {
        // Kept for getStreamType and getLoadDuration. It is null when info has no stream whose
        // first segment url equals url.
        stream = findStream(info, url);
        // Reset before the new header source is set, so nothing from the previous session carries
        // over.
        agent.reset();
        agent.setHeaderSource(info);
        // Armed before the source is handed over, so a source that never reports progress still
        // ends with event 109 after playTimeout seconds.
        startLoadTimer(LoadTimer.playTimeout);
        // A stream with exactly one segment is played as a plain url; only two or more segments
        // build a playlist.
        if (stream != null && stream.segments.size() > 1) {
            Playlist playlist = new Playlist();
            long total = 0;
            for (int i = 0; i < stream.segments.size(); i++) {
                MediaSegment segment = (MediaSegment) stream.segments.get(i);
                playlist.addItem(segment.url, segment.duration);
                // The total is each duration times 1000, summed; e.g. durations 10, 20 and 30 give
                // 60000.
                total += segment.duration * 1000L;
            }
            playlist.setDuration(total);
            router.setPlaylist(playlist);
            // The playlist takes no start position, so a resume point needs a separate seek. A
            // value of 0 or below starts at the beginning.
            if (position > 0)
                router.seekTo(position);
        } else {
            // This path takes the position directly; the agent flag is false when info is null.
            router.playUrl(url, info != null && info.hasHttpAgent(), position);
        }
    }

    /**
     * Returns the first stream whose first segment url equals url and skips streams with no
     * segments. A null url never matches.
     */
    private static StreamInfo findStream(VideoInfo info, String url) {
        if (info == null || info.getStreams() == null)
            return null;
        for (int i = 0; i < info.getStreams().size(); i++) {
            StreamInfo s = (StreamInfo) info.getStreams().get(i);
            if (s.segments.size() > 0 && url != null && url.equals(((MediaSegment) s.segments.get(0)).url))
                return s;
        }
        return null;
    }

    /** Limits in ms to start playing and to end a buffering pause. */
    public void setTimeouts(long playTimeoutMs, long bufferTimeoutMs) {
        // Integer division truncates: 45500 ms becomes 45 seconds, and anything under 1000 ms
        // becomes 0, which posts the timeout with no delay. Both values are static, so every
        // player uses them from its next timer start.
        LoadTimer.playTimeout = (int) (playTimeoutMs / 1000);
        LoadTimer.bufferTimeout = (int) (bufferTimeoutMs / 1000);
    }

    public void setTailSkipEnabled(boolean enabled) {
        tailSkipEnabled = enabled;
    }

    /**
     * Removes any pending timeout first, so at most one is queued and a restart counts from now.
     * The long multiply keeps a large second count from overflowing int.
     */
    final void startLoadTimer(int seconds) {
        handler.removeCallbacks(loadTimeout);
        handler.postDelayed(loadTimeout, seconds * 1000L);
    }

    final void stopLoadTimer() {
        handler.removeCallbacks(loadTimeout);
    }

    public void resume() {
        router.resume();
    }

    public void pause() {
        router.pause();
    }

    public void stop() {
        // Cleared before the engine stops, so a stopped player never reports a load timeout.
        stopLoadTimer();
        router.stop();
    }

    public void release() {
        stopLoadTimer();
        // Same order as stop. The agent is reset afterwards so no agent state is left for the next
        // session.
        router.release(true);
        agent.reset();
    }

    public void seekTo(long time) {
        router.seekTo(time);
    }

    public long getCurrentPosition() {
        return router.getCurrentPosition();
    }

    public long getDuration() {
        return router.getDuration();
    }

    public boolean isPlaying() {
        return router.isPlaying();
    }

    public void setVideoRegion(int x, int y, int width, int height) {
        router.setDisplayRect(x, y, width, height);
    }

    public void setDisplayMode(int mode, boolean apply) {
        router.setDisplayMode(mode, apply);
    }

    /** The display mode (0 auto, 1 fill, 2 16:9, 3 4:3, 4 video size, 5 2.35:1). */
    public int getDisplayMode() {
        return router.getDisplayMode();
    }

    /** false when the device cannot run the asked engine. */
    public boolean switchPlayerType(PlayerType type) {
        return router.switchPlayerType(toEngine(type));
    }

    public PlayerType getPlayerType() {
        // Any engine other than INSTANCE_SOHU and INSTANCE_SYS is reported as THRID_PARTY_PLAYER.
        EngineType engine = router.getPlayerType();
        if (engine == EngineType.INSTANCE_SOHU)
            return PlayerType.SOHU_ONLY_PLAYER;
        if (engine == EngineType.INSTANCE_SYS)
            return PlayerType.NATIVE_PLAYER;
        return PlayerType.THRID_PARTY_PLAYER;
    }

    /** 0 for the system player, 1 for a third-party one, 2 for the Sohu player. */
    public int getDecoderType() {
        // Relies on PlayerType's declaration order; reordering the enum changes these numbers.
        return getPlayerType().ordinal();
    }

    /** 1 when the stream playing is a list of segments, else 0. */
    public int getStreamType() {
        // Mirrors the choice in setDataSourceAndPlay: the result is 1 only when the stream was
        // played as a playlist.
        return stream != null && stream.segments.size() > 1 ? 1 : 0;
    }

    /** The bitrate in kb/s of the stream playing, 0 when unknown. */
    public int getLoadDuration() {
        return stream == null ? 0 : stream.bitrate;
    }

    public void setSubtitle(MediaSource source, SubtitleTextListener listener) {
        // The flag only records whether the last call got a non-null source; it is not read back
        // from the router.
        subtitleEnabled = source != null;
        router.setAdCallback(source, listener);
    }

    public void loadSubtitleFile(String path, long offset, SubtitleTextListener listener) {
        // Likewise set from the argument alone, so a null path turns the flag off.
        subtitleEnabled = path != null;
        router.playUrlAt(path, offset, listener);
    }

    public void setSubtitleDelay(long delay) {
        router.setTrackOffset(delay);
    }

    public boolean isSubtitleEnabled() {
        return subtitleEnabled;
    }

    /** Watches the load events for the timer and passes every event on to the client. */
    static class LoadWatcher implements PlayerEventListener {
        final Player player;

        LoadWatcher(Player player) {
            this.player = player;
        }

        @Override
        public void sendMessage(int msgId, Bundle data) {
            // The timer changes before the event is forwarded. So a client that starts a new
            // source in reaction to 105 keeps the timer that call arms, instead of having it
            // cleared afterwards. Event 103 restarts the countdown with bufferTimeout, and
            // unlisted events leave the timer running.
            if (msgId == 103)
                player.startLoadTimer(LoadTimer.bufferTimeout);
            else if (msgId == 105 || msgId == 106 || msgId == 109 || msgId == 110)
                player.stopLoadTimer();
            // With a null client the timer logic still runs and the event is dropped.
            if (player.client != null)
                player.client.sendMessage(msgId, data);
        }
    }

    /** Reports a load that did not finish in time as error 109. */
    static class LoadTimeoutTask implements Runnable {
        final Player player;

        LoadTimeoutTask(Player player) {
            this.player = player;
        }

        @Override
        public void run() {
            Bundle data = new Bundle();
            // Sent straight to the client, not through LoadWatcher, so it does not touch the
            // timer, which has already fired.
            data.putInt("type", 300202);
            if (player.client != null)
                player.client.sendMessage(109, data);
        }
    }
}
