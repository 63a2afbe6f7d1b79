/*
 * Controls live TV playback on top of BasePlayController. It loads the channel list and picks a
 * channel from a voice request, a saved play record or the first channel the list view can locate,
 * then hands source URLs to the player. Three modes share one set of fields: CHANNEL plays a
 * channel's sources, PROGRAM plays a schedule entry's sources, and VIRTUAL plays
 * virtualChannelList; the mode decides which index and list changeEpisode and onPause use. Remote
 * keys go first to whichever overlay is visible (exit view, channel list, menu, source picker) and
 * only then become playback actions. Play records are written through AppPrefs in onPlayStarted
 * and read back when a player or channel starts, to restore source, player type and scale.
 */
package com.quadarix.liveplay;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.LiveProgressbar;
import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.baseView.ExitShortVideoView;
import com.quadarix.baseView.play.PlayType;
import com.quadarix.baseView.play.PlayerCallback;
import com.quadarix.baseView.play.ResourceView;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.PlayEvents;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.VoiceExecHelper;
import com.quadarix.live.LiveChannelSource;
import com.quadarix.live.horizontal.LiveView;
import com.quadarix.live.support.PlayingInfo;
import com.quadarix.model.Channel;
import com.quadarix.model.ChannelEntry;
import com.quadarix.model.LiveChannelGroup;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.ChannelParams;
import com.quadarix.model.DayPrograms;
import com.quadarix.model.PlayStat;
import com.quadarix.model.ProgramBrief;
import com.quadarix.i.live.ParseListener;
import com.quadarix.i.live.UrlParseManager;
import com.quadarix.voiceadapter.VoiceItem;
import com.belravex.cyberlib.DownloadListener;
import com.belravex.cyberlib.LibManagerFactory;
import com.belravex.cyberlib.LibProvider;
import com.belravex.cyberlib.LibType;
import com.belravex.parser2.VideoInfo;
import com.belravex.player.PlayerFactory;
import com.belravex.player.PlayerType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LivePlayController extends BasePlayController implements LiveChannelSource {

    LiveView liveView;
    private TextView playNumText;
    ExitShortVideoView exitView;
    private TextView changeSourceText;
    TextView loadPromptText2;
    ResourceView resourceSelectView;
    private ImageView pauseIcon;

    private AbsoluteLayout liveIntroLayout;
    private TextView liveIntroName;
    private TextView liveIntroNum;
    private TextView liveIntroNow;
    private TextView liveIntroSoon;
    private TextView liveIntroPrompt;

    private TextView livePromptText;

    private LiveProgressbar liveProgressbar;

    // 无节目单提示
    private TextView noProgramText;

    //频道列表
    List channelList = new ArrayList();

    //频道信息
    Channel channelInfo;

    /**
     * Schedule entry being played in PROGRAM mode; its sources list is indexed by programIndex,
     * and playProgram compares its first source with a newly requested program to skip replays.
     */
    private ProgramBrief programGroup;

    //记忆频道信息
    private ChannelParams channelRecord = null;

    /**
     * Bound to exitView by handleCancelKey, and only when non-empty, just before the exit view is
     * shown.
     */
    List exitChannelList = new ArrayList();

    //虚拟频道
    private ProgramBrief virtualChannel;
    /**
     * Copy of channelInfo taken when a virtual program starts; no other method here reads it.
     */
    private Channel channelBackup = null;
    /**
     * Sources for VIRTUAL mode, read as ChannelInfo entries by title and url. buildSourceList,
     * changeEpisode, onPause and getSourceIndex index into it with channelIndex, not programIndex.
     */
    List virtualChannelList = new ArrayList();

    //频道列表是否初始化成功
    boolean channelListReady = false;
    /**
     * Channel name to Channel, rebuilt by refreshVoiceChannels from every group. Used to turn a
     * spoken channel name into a key or number; if two channels share a name, HashMap.put keeps
     * the later one.
     */
    private Map channelMap = new HashMap();

    /**
     * Current source position in CHANNEL and VIRTUAL modes. Channel switches reset it to 0, and a
     * saved play record can set it to the remembered position.
     */
    int channelIndex = 0;

    //节目单源索引
    private int programIndex = 0;

    /**
     * Time of the previous onSubtitleChanged call; the gap in whole seconds is what reportLive
     * receives.
     */
    private long lastKeyTime;
    /**
     * True until the first onSubtitleChanged call, which only clears this flag and forceStat
     * instead of reporting, since there is no previous channel to report on.
     */
    private boolean initialFlag = true;

    // 待重试的源索引
    int pendingSourceIndex = -1;
    /**
     * Counts retries of the source at pendingSourceIndex; onPause retries while it is below 5, and
     * it returns to 0 when a source starts (events 105/106), a new channel or program starts, or
     * retries run out. pendingSourceIndex is -1 while no source has started, and then onPause
     * skips the retry step.
     */
    int sourceRetryCount = 0;

    // 数字输入（用于直接跳转频道）
    String digitInput = "";

    //cyber插件库
    private LibProvider cyberPlayerLib = null;
    /**
     * Copied from PageNavigator's page info in refreshProgress and sent with every reportLive
     * call.
     */
    String sessionId = "";
    /**
     * Set on player events 105/106 and cleared by changeEpisode. While set, onMessageChanged
     * writes into the progress bar and setBufferVisible refreshes the bar even when it is already
     * shown.
     */
    private boolean switchingFlag = false;

    /**
     * Stores the retry argument of the last changeEpisode call; onPause tests it, but both
     * branches pick source 0.
     */
    private boolean retryFlag = false;

    // 源名
    private List sourceNames = new ArrayList();

    // 统计信息
    private PlayStat playStat = new PlayStat();
    /**
     * Source position whose name goes into PlayStat.sourceName; captured before a source or
     * channel change so the report names the source that was playing.
     */
    int lastChannelIndex = 0;
    /**
     * Wall-clock start of playback, set in onPlayerReady; 0 means not started, and then
     * reportPlayStat reports a play duration of 0.
     */
    private long channelStartTime = 0;
    /**
     * Reset to now by resetPlayStats; first-frame cost is measured from here.
     */
    private long enterTime = 0;
    /**
     * Milliseconds from enterTime to the first frame; if still 0 when a report is built,
     * reportPlayStat fills it with the time elapsed so far.
     */
    private long firstFrameCost = 0;
    /**
     * Incremented each time onPlaybackVisibilityChange reports the view as shown.
     */
    private int switchCount = 0;
    /**
     * Whole seconds accumulated over intervals opened by onPlaybackVisibilityChange(true).
     */
    private int watchSeconds = 0;
    /**
     * Start of the open watch interval; 0 means no interval is open.
     */
    private long watchStartTime = 0;
    /**
     * Playback state for statistics: resetPlayStats sets 0, onPlayerReady sets 1 in CHANNEL mode,
     * buffer progress 2 sets 3. reportPlayStat also compares it with 2 to choose the error code.
     */
    private int playState = 0;
    /**
     * Last duration passed to onPreloadTime; reportPlayStat uses it as the error code for events
     * other than the two exit events.
     */
    private int preloadTime = 0;
    /**
     * Passed to StatLogger.reportLiveProgram and cleared right after, so it affects a single
     * report; set on channel-to-channel switches, virtual starts and player exit.
     */
    boolean forceStat = false;

    private ArrayList sourceCache = null;
    /**
     * Helper for time-shift URLs. It gets the player whenever onShowControls creates one, drops it
     * in releasePlayer, and shiftUrl re-requests the stream at an offset.
     */
    ShiftUrlController seekHelper = new ShiftUrlController();
    /**
     * True while a shifted position is playing. changeEpisode then maps its index through
     * findShiftIndex, and onPlayerReady re-pauses the player if the controller is paused.
     */
    protected boolean seekMode = false;
    /**
     * Set when a shift offset is chosen in onDefinitionSelected; the next onSubtitleChanged on a
     * shift channel sends reportTimeShifting once and clears it.
     */
    private boolean statPending = false;
    /**
     * Set by playChannel when a shift-capable channel starts while a program group exists. It lets
     * the next playProgram proceed even if its first source equals the current group's first
     * source; playProgram clears it.
     */
    private boolean preloadProgram = false;

    /**
     * Messages posted here: what=0 carries playNumText after 5 s, what=2 carries a Channel from
     * delayPlayChannel, what=4 follows digit input by 1 s, what=10 is posted two minutes after the
     * first retry of a source, and what=11 carries pendingSourceIndex 10 s after a source starts.
     */
    Handler handler2 = new LivePlayHandler(this);
    /**
     * Listener objects built with this controller; RequestHelper, dialogs, the plugin library and
     * the source picker call back through them.
     */
    private StateListener channelListener = new ChannelListListener(this);
    private StateListener chargeListener = new ChannelRelevanceListener(this);
    StateListener programListener = new ProgramDetailListener(this);
    PromptDialogSelectListener promptSelectListener = new DecoderPromptListener(this);
    DownloadListener pluginListener = new CyberLibDownloadListener(this);
    private PlayerCallback resourceListener = new SourceSelectHandler(this);
    private StateListener scheduleListener = new ProgramScheduleListener(this);

    /**
     * Server time recorded by setPausedState(false, ...) in shift mode; the next
     * setPausedState(true, ...) seeks forward by the seconds since then and resets it to 0.
     */
    private long pauseStartTime;

    // 是否已请求节目单
    boolean scheduleLoaded;

    // 最近一次确认按键
    private KeyEvent lastConfirmKeyEvent;

    // 语音列表
    private List voiceCommands = new ArrayList();


    /**
     * Walks groups and their channels in list order and asks liveView.locateChannel for each code,
     * stopping at the first that returns true. Used as the fallback whenever no requested or
     * remembered channel can be played. Any exception from the casts or the view is swallowed, so
     * a bad list leaves nothing playing instead of crashing.
     */
    private void tryPlayChannel() {
        try {
            for (LiveChannelGroup group : (List<LiveChannelGroup>) channelList) {
                for (Channel channel : (List<Channel>) group.channels) {
                    if (liveView.locateChannel(channel.code)) return;
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Called when buffer progress reports 0, the start of a new load. enterTime becomes now, so
     * first-frame cost and the other counters are measured per load.
     */
    private void resetPlayStats() {
        channelStartTime = 0;
        playState = 0;
        enterTime = System.currentTimeMillis();
        firstFrameCost = 0;
        switchCount = 0;
        watchSeconds = 0;
        watchStartTime = 0;
        preloadTime = 0;
    }

    /**
     * The no-program hint is shown by onLoadFailed and cleared here when any new channel, program
     * or virtual playback starts.
     */
    private void hideNoProgramText() {
        if (noProgramText != null && noProgramText.getVisibility() == View.VISIBLE) {
            noProgramText.setVisibility(View.GONE);
        }
    }

    /**
     * Type 1 shows the bitrate number and type 2 shows msg as a label such as the source counter.
     * When paused nothing is shown. When the channel list, exit view or menu covers the screen,
     * the request is only remembered in bufferPending and replayed when that overlay closes.
     */
    private void showBuffer(boolean visible, int type, String msg) {
        StatLogger.logDebug("LivePlayController", "showOrHideBuffer -> isShow:" + visible + " isPause:" + isPaused);
        if (visible) {
            if (isPaused) {
                return;
            }
            // 正在选台
            if (liveView.getVisibility() == View.VISIBLE || exitView.getVisibility() == View.VISIBLE || playMenu.getVisibility() == View.VISIBLE) {
                bufferPending = true;
                return;
            }

            // The menu-key hint appears beside the bar only in shift mode and only if neither the
            // intro panel nor the source picker is on screen.
            if (liveIntroLayout.getVisibility() != View.VISIBLE && resourceSelectView.getVisibility() != View.VISIBLE) {
                if (progressView.hasShiftLeft()) {
                    livePromptText.setVisibility(View.VISIBLE);
                }
            }
            // For type 1 with no message, the number before the first K or k in the bitrate text
            // is shown; for a text such as 512KB/s the bar shows 512, and an empty text shows 0.
            if (type == 1 && "".equals(msg)) {
                String strBuffer = getBitrateText();
                String buffer = strBuffer.length() > 0 ? strBuffer.substring(0, strBuffer.toUpperCase().indexOf("K")) : "0";
                liveProgressbar.showProgress(type, buffer);
            } else {
                liveProgressbar.showProgress(type, msg);
            }
            liveProgressbar.setVisibility(View.VISIBLE);
        } else {
            livePromptText.setVisibility(View.GONE);
            liveProgressbar.setVisibility(View.GONE);
        }
    }

    /**
     * channelMap is cleared before the early return, so an empty list or missing player leaves it
     * empty rather than stale.
     */
    private void refreshVoiceChannels() {

        channelMap.clear();
        if (channelList == null || channelList.isEmpty() || player == null) return;

        // 语音列表
        ArrayList voiceList = new ArrayList();
        for (LiveChannelGroup item : (List<LiveChannelGroup>) channelList) {
            for (Channel subItem : (List<Channel>) item.channels) {
                channelMap.put(subItem.name, subItem);
                // Each voice entry pairs the channel name with its number as text, so a spoken
                // name or number can be matched.
                voiceList.add(new VoiceItem(subItem.name, subItem.number + ""));
            }
        }

        VoiceExecHelper.getInstance().updateVoiceList(voiceList);
    }

    /**
     * Runs on player event 112 and fills the base class's playStatistics from the current channel
     * before reportPlayState sends it. Live content has no duration or position, so those fields
     * are 0.
     */
    private void reportPlayInfo() {

        if (channelInfo == null) return;
        playStatistics.isLive = true;
        playStatistics.sid = channelInfo.key;
        playStatistics.contentSid = channelInfo.key;
        playStatistics.episodeSid = "";
        playStatistics.title = channelInfo.name;
        playStatistics.contentType = "live";
        // sourceSid stays empty when episodeIndex does not point into this channel's sources, for
        // example after switching to a channel with fewer sources.
        if (episodeIndex < 0 || episodeIndex >= channelInfo.sources.size()) {
            playStatistics.sourceSid = "";
        } else {
            playStatistics.sourceSid = ((ChannelEntry) channelInfo.sources.get(episodeIndex)).sid;
        }
        playStatistics.sourceType = sourceType;

        playStatistics.volume = volumeView.getCurrentVolume();
        playStatistics.duration = 0;
        playStatistics.position = 0;
        playStatistics.bufferTime = 0;
        reportPlayState();
    }


    /****** 时移相关 ********/

    // 时移源名
    private ArrayList shiftSourceNames = null;

    /**
     * Rebuilds shiftSourceNames from the shiftable sources in source order. Positions in this list
     * are what findShiftIndex translates back into full-list positions, and onPause removes names
     * from it as shift sources fail.
     */
    private void collectShiftSources() {
        if (shiftSourceNames == null) shiftSourceNames = new ArrayList();
        shiftSourceNames.clear();
        for (int i = 0; i < channelInfo.sources.size(); i++) {
            if (((ChannelEntry) channelInfo.sources.get(i)).shiftable) {
                shiftSourceNames.add(((ChannelEntry) channelInfo.sources.get(i)).name);
            }
        }
    }

    /**
     * A progressView.startTime of 0 marks the live edge. There a shift channel gets a seek range
     * of liveBufferSeconds in SHIFT mode, while other channels get a fixed 10/10 range in NOSHIFT
     * mode and a no-shift label. Anywhere else only the time label is refreshed from the playing
     * info or the server clock.
     */
    private void updateShiftView() {

        // --播放时间--
        if (RequestHelper.getInstance().isLiveChannelReady() && channelInfo != null && progressView.startTime == 0l) {
            if (channelInfo.supportShift) {
                progressView.setShiftData(0, liveBufferSeconds, PlayType.SHIFT);
            } else {
                progressView.setShiftData(10, 10, PlayType.NOSHIFT);
                if (liveInfoText != null) {
                    liveInfoText.setText("该频道暂无时移源");
                }
            }
        } else {
            if (liveInfoText != null) {
                if (liveChannelInfo != null) {
                    liveInfoText.setText(liveChannelInfo.timeText + "");
                } else {
                    liveInfoText.setText("当前" + TimeServer.getCurrentClock());
                }
            }
        }


        // 时移icon
        if (!progressView.hasShiftLeft()) {
            if (playType.equals(PlayMode.PROGRAM)) {
                shiftIcon.setBackgroundResource(R.drawable.ic_lookback_flag);
            } else {
                shiftIcon.setVisibility(View.GONE);
            }
        }
    }

    // 当前时移源index
    private int findShiftIndex(int i) {
        // Takes position i in shiftSourceNames, reads that name, and returns the position of the
        // first shiftable source in the full list with that name. Example: sources [A not
        // shiftable, B shiftable, C shiftable] give shiftSourceNames [B, C]; i = 1 gives name C
        // and returns 2. If i is past the end, or no shiftable source matches, it returns 0.
        int index = 0;
        if (shiftSourceNames != null && shiftSourceNames.size() >= i + 1) {
            String name = (String) shiftSourceNames.get(i);
            if (shiftSourceNames != null && shiftSourceNames.size() > 0) {
                for (int j = 0; j < channelInfo.sources.size(); j++) {
                    if (((ChannelEntry) channelInfo.sources.get(j)).shiftable && ((ChannelEntry) channelInfo.sources.get(j)).name.equals(name)) {
                        index = j;
                        break;
                    }
                }
            }
        }
        return index;
    }

    /****** 场景统计 **********/
    private void reportPlayStat(String msg) {

        // Builds and sends one PlayStat for the current channel. The caller sets lastChannelIndex
        // first, so the source name matches the source being reported.
        long now = System.currentTimeMillis();
        // 累计播放时长
        if (playState != 3 && channelStartTime != 0) {
            // Example: started at 10:00:00.000, reported at 10:00:59.900 gives 59 s, since integer
            // division drops the fraction. A playState of 3 (buffer progress 2) reports 0.
            int playDuration = (int) ((now - channelStartTime) / 1000);
            playStat.playDuration = playDuration;
        } else {
            playStat.playDuration = 0;
        }
        playStat.channelKey = channelInfo.key;
        if (lastChannelIndex >= 0 && lastChannelIndex < channelInfo.sources.size()) {
            playStat.sourceName = ((ChannelEntry) channelInfo.sources.get(lastChannelIndex)).name;
        } else {
            playStat.sourceName = "null";
        }
        // If no first frame arrived, the cost becomes the full wait since enterTime, so a failed
        // load still reports how long it waited.
        if (firstFrameCost == 0) {
            firstFrameCost = now - enterTime;
        }
        playStat.firstFrameCost = firstFrameCost;
        playStat.statType = 1;
        playStat.switchCount = switchCount;

        // Adds the still-open watch interval to the closed ones without closing it.
        if (watchStartTime != 0) {
            now = System.currentTimeMillis();
            watchSeconds += (int) ((now - watchStartTime) / 1000);
        }

        playStat.watchSeconds = watchSeconds;

        playStat.decoderType = player.getDecoderType();
        playStat.streamType = player.getStreamType();

        // User exit is exit type 1 and player exit is type 2; both send 0 when playState is 1 and
        // a fixed code otherwise. Any other event is type 0 and sends the preload time as text
        // unless playState is 2.
        if (msg.equals(PlayEvents.userExit)) {
            playStat.exitType = 1;
            if (playState == 1) {
                playStat.errorCode = "0";
            } else {
                playStat.errorCode = "940304";
            }
        } else if (msg.equals(PlayEvents.playExit)) {
            playStat.exitType = 2;
            if (playState == 1) {
                playStat.errorCode = "0";
            } else {
                playStat.errorCode = "940304";
            }
        } else {
            playStat.exitType = 0;
            if (playState == 2) {
                playStat.errorCode = "940100";
            } else {
                playStat.errorCode = preloadTime + "";
            }
        }

        StatLogger.getInstance().reportLiveProgram(playStat, forceStat);
        if (forceStat) {
            forceStat = false;
        }
    }

    /**
     * Opening the list also reports a list-shown statistic for the current channel key, if any.
     */
    private void setLiveViewVisible(boolean isVisible) {
        if (liveView != null) {
            if (isVisible) {
                liveView.setVisibility(View.VISIBLE);
                if (channelInfo != null) {
                    StatLogger.getInstance().reportShowLiveList(channelInfo.key);
                }
            } else {
                liveView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The seek bar is shown only for shift-capable channels, and the progress view and control row
     * are then forced visible. Note that showSeekBar forces them visible too.
     */
    private void setControlsVisible(boolean isVisible) {
        if (progressView != null) {

            if (channelInfo != null && channelInfo.supportShift) {
                showSeekBar(isVisible);
            }

            if (progressView.getVisibility() != View.VISIBLE || playControlLayout.getVisibility() != View.VISIBLE) {
                progressView.setVisibility(View.VISIBLE);
                playControlLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // 初始化view
    @Override
    public void initViews() {
        // The base views are set up first; then this class's views are looked up in rootView,
        // including several fields it inherits. The source picker starts INVISIBLE so key routing,
        // which tests for VISIBLE, ignores it until a seek key opens it.
        super.initViews();
        liveView = (LiveView) rootView.findViewById(R.id.liveview);
        shiftIcon = (ImageView) rootView.findViewById(R.id.iv_play_type);
        playNumText = (TextView) rootView.findViewById(R.id.tv_play_num);
        exitView = (ExitShortVideoView) rootView.findViewById(R.id.exitliveview);
        changeSourceText = (TextView) rootView.findViewById(R.id.tv_change_resource);
        errorText = (TextView) rootView.findViewById(R.id.tv_play_title);
        hintText = (TextView) rootView.findViewById(R.id.tv_time_bucket);
        liveInfoText = (TextView) rootView.findViewById(R.id.tv_channel_attime);
        loadPromptText2 = (TextView) rootView.findViewById(R.id.tv_load_prompt);
        resourceSelectView = (ResourceView) rootView.findViewById(R.id.resourceview);
        resourceSelectView.setVisibility(View.INVISIBLE);
        pauseIcon = (ImageView) rootView.findViewById(R.id.iv_play_pause);

        liveIntroLayout = (AbsoluteLayout) rootView.findViewById(R.id.layout_live_intro);
        liveIntroName = (TextView) rootView.findViewById(R.id.live_intro_name);
        liveIntroNum = (TextView) rootView.findViewById(R.id.live_intro_num);
        liveIntroNow = (TextView) rootView.findViewById(R.id.live_intro_now);
        liveIntroSoon = (TextView) rootView.findViewById(R.id.live_intro_soon);
        liveIntroPrompt = (TextView) rootView.findViewById(R.id.live_intro_prompt);
        liveIntroPrompt.setText(Html.fromHtml("按<font color='#efefef'>‘菜单键’</font>切换源"));

        livePromptText = (TextView) rootView.findViewById(R.id.tv_live_prompt);
        livePromptText.setText(Html.fromHtml("按<font color='#efefef'>‘菜单键’</font>切换源"));
        liveProgressbar = (LiveProgressbar) rootView.findViewById(R.id.liveprogress);

        noProgramText = (TextView) rootView.findViewById(R.id.tv_no_program);

        liveInfoLayout = (TextView) rootView.findViewById(R.id.tv_lefttop_info);

    }


    /**
     * In CHANNEL mode the first ready callback fixes firstFrameCost and channelStartTime for
     * statistics. If a shifted position was paused, the player is paused again so reloading the
     * shifted URL does not resume playback.
     */
    @Override
    public void onPlayerReady() {
        if (playType.equals(PlayMode.CHANNEL)) {
            playState = 1;
            long now = System.currentTimeMillis();
            firstFrameCost = now - enterTime;
            channelStartTime = now;
            if (seekMode && isPaused) {
                player.pause();
            }
        }
    }

    // 语音指令列表
    @Override
    public ArrayList getPlayItems() {
        // While the menu is open, voice commands come from the menu. Otherwise five fixed
        // navigation commands are returned, plus voiceCommands, which is filled once and reused.
        // onSourceChanged checks spoken text against that list to decide whether to open the menu.
        if (playMenu.getVisibility() == View.VISIBLE) {
            return playMenu.getVoiceParams();
        } else {
            ArrayList items = new ArrayList();
            items.add("跳过");
            items.add("退出直播");
            items.add("退出");
            items.add("上一个频道");
            items.add("下一个频道");

            if (voiceCommands.isEmpty()) {
                voiceCommands.add("添加到我的频道");
                voiceCommands.add("收藏");
                voiceCommands.add("收藏频道");
                voiceCommands.add("从我的频道收藏");
                voiceCommands.add("删除收藏");
                voiceCommands.add("取消收藏");

                voiceCommands.add("视频源");
                voiceCommands.add("切源");
                voiceCommands.add("切换源");
                voiceCommands.add("切换视频源");
                voiceCommands.add("换源");
                voiceCommands.add("换视频源");
                voiceCommands.add("改变视频源");
                voiceCommands.add("改变源");

                voiceCommands.add("视频比例");
                voiceCommands.add("切换视频比例");
                voiceCommands.add("换视频比例");
                voiceCommands.add("改变视频比例");
                voiceCommands.add("原始比例");
                voiceCommands.add("宽屏");
                voiceCommands.add("16:9");
                voiceCommands.add("4:3");

                voiceCommands.add("播放器");
                voiceCommands.add("切换播放器");
                voiceCommands.add("换播放器");
                voiceCommands.add("系统播放器");
                voiceCommands.add("第三方播放器");
            }

            items.addAll(voiceCommands);
            return items;
        }
    }

    /**
     * In shift mode, labels the program at the shifted time from the cached schedule; otherwise
     * shows the live program's title and time range. With no schedule cached, it clears the labels
     * and triggers a schedule request through onPlayerStop.
     */
    @Override
    protected void onControlsShown() {
        if (progressView.hasShiftLeft()) {
            ArrayList list = RequestHelper.getInstance().getLiveProgramList(channelInfo.key);
            if (list != null && !list.isEmpty()) {
                String txtDate = "";
                String txtContent = "暂无节目信息";

                // The shown time is server time minus the seek distance in seconds. Formatting it
                // as "MM-dd HH:mm" and splitting on the space gives a date key such as 03-14 and a
                // clock value such as 19:15.
                long distance = progressView.getDistance() * 1000;
                long time = TimeServer.getServerMillis() - distance;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                String result = format.format(calendar.getTime());
                String[] strings = result.split(" ");
                String date = strings[0];
                String hour = strings[1];

                // 检索节目游标
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    DayPrograms item = (DayPrograms) iterator.next();
                    if (date.equals(item.date)) {
                        ArrayList groupList = item.programs;
                        if (groupList != null) {
                            for (int i = 0; i < groupList.size(); i++) {
                                ProgramBrief brief = (ProgramBrief) groupList.get(i);
                                // Clock values are zero-padded, so string comparison matches time
                                // order. The loop takes the first program starting at or before
                                // the shown time and uses the entry before it as the end. Example:
                                // starts [20:00, 19:00, 18:30] with 19:15 pick 19:00 and label
                                // "19:00 - 20:00". A match at index 0 leaves the end blank.
                                if (hour.compareTo(brief.startTime) >= 0) {
                                    txtDate = brief.startTime;
                                    if (i > 0) {
                                        txtDate += " - " + ((ProgramBrief) groupList.get(i - 1)).startTime;
                                    } else {
                                        txtDate += " - ";
                                    }
                                    txtContent = brief.title;
                                    break;
                                }
                            }
                        }
                        // Only the first day whose date matches is searched; if no entry matches,
                        // the labels show an empty range and the no-information text.
                        break;
                    }
                }
                hintText.setText(txtDate);
                errorText.setText(txtContent);

            } else {
                hintText.setText("");
                errorText.setText("暂无节目信息");

                onPlayerStop();
            }


        } else {
            if (liveChannelInfo != null && progressView != null && progressView.startTime == 0l) {
                String title = liveChannelInfo.title;
                errorText.setText(title);
                hintText.setText(TimeServer.getTimeStringByValue(liveChannelInfo.startTime) + "--" + TimeServer.getTimeStringByValue(liveChannelInfo.endTime));
            }
        }

    }

    /**
     * Requests the schedule for today's server date for the current channel, at most once while
     * scheduleLoaded stays true; the response goes to scheduleListener.
     */
    @Override
    protected synchronized void onPlayerStop() {

        if (!scheduleLoaded) {
            String date = DateFormat.format("MM-dd", TimeServer.getServerMillis()).toString();

            RequestHelper.getInstance().requestLiveProgram(channelInfo.channelType, date, channelInfo.key, scheduleListener);
            scheduleLoaded = true;
        }
    }

    /**
     * Runs once the channel list is available. The voice map is rebuilt first because a spoken
     * channel name is resolved through it. Then the list view is initialised, and a channel is
     * chosen in this order: requested key (inside a group if one is given), remembered channel,
     * first channel the view can locate.
     */
    public void refreshChannelList() {

        // 语音频道列表
        refreshVoiceChannels();

        // 频道列表
        if (channelList == null || channelList.isEmpty() || player == null) {
            StatLogger.logDebug("LivePlayController", "mChannelData is null or empty");
            return;
        }

        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.voiceChannelName)) {
            // 语音返回的频道名称转化为key
            Channel channel = (Channel) channelMap.get(videoInfo.voiceChannelName);
            // No exact name match: the first map key containing the spoken name is used. HashMap
            // iteration order is unspecified, so with several partial matches which one wins is
            // not fixed.
            if (channel == null) {
                Iterator iterator = channelMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String next = (String) iterator.next();
                    if (next.contains(videoInfo.voiceChannelName)) {
                        Channel tempChannel = (Channel) channelMap.get(next);
                        if (tempChannel != null) {
                            videoKey = tempChannel.key;
                        }
                        break;
                    }
                }
            } else {
                videoKey = channel.key;
            }
        }

        channelListReady = true;

        liveView.init(this, channelList);

        // Each direct attempt falls back to tryPlayChannel when the view cannot find the key. A
        // record code of "null" as text is treated like no record.
        if (videoKey != null && videoKey.length() > 0) {
            if (videoInfo.channelGroup != null && videoInfo.channelGroup.length() > 0) {
                if (!liveView.playInGroup(videoInfo.channelGroup, videoKey)) {
                    tryPlayChannel();
                }
            } else if (!liveView.playByKey(videoKey)) {
                tryPlayChannel();
            }
        } else if (channelRecord == null || channelRecord.channelCode == null || channelRecord.channelCode.equals("null")) {
            // 正常流程
            tryPlayChannel();
        } else if (!liveView.playByKey(channelRecord.channelCode)) {
            tryPlayChannel();
        }

        // The channel list opens on its own unless the menu or exit view is showing or silent mode
        // was requested.
        if (playMenu.getVisibility() != View.VISIBLE
                && exitView.getVisibility() != View.VISIBLE && !videoInfo.silentMode) {
            setLiveViewVisible(true);
        }

    }

    /**
     * Asks RequestHelper for the channel's relevance data by relevanceId; the result arrives at
     * chargeListener. With no current channel nothing is sent.
     */
    public void queryChannelCharge() {
        if (channelInfo != null) {
            RequestHelper.getInstance().requestLiveRelevance(channelInfo.relevanceId, chargeListener);
        }
    }

    // 源名列表
    public void buildSourceList() {

        // Rebuilds episodeNames for the current mode and syncs episodeIndex to that mode's index.
        // Only CHANNEL mode fills sourceNames, so the menu and source picker show secondary names
        // for channel sources alone. Virtual names come from virtualChannelList titles, and only
        // when a virtual program is set.
        if (playType.equals(PlayMode.CHANNEL)) {

            episodeIndex = channelIndex;
            episodeNames.clear();
            sourceNames.clear();
            if (channelInfo != null) {
                for (int i = 0; i < channelInfo.sources.size(); i++) {
                    episodeNames.add(((ChannelEntry) channelInfo.sources.get(i)).name);
                    sourceNames.add(((ChannelEntry) channelInfo.sources.get(i)).sourceName);
                }
            }

        } else if (playType.equals(PlayMode.PROGRAM)) {

            episodeIndex = programIndex;
            episodeNames.clear();
            sourceNames.clear();

            if (programGroup != null) {
                for (int i = 0; i < programGroup.sources.size(); i++) {
                    episodeNames.add(((ChannelEntry) programGroup.sources.get(i)).name);
                }
            }

        } else {

            episodeIndex = channelIndex;
            episodeNames.clear();
            sourceNames.clear();
            if (virtualChannel != null) {
                for (int i = 0; i < virtualChannelList.size(); i++) {
                    episodeNames.add(((ChannelInfo) virtualChannelList.get(i)).title);
                }
            }

        }
    }

    /**
     * Called when loading fails. It clears RequestHelper cache 9, detaches the URL parse callback
     * so late parse results are dropped, hides the buffer bar, pauses, and shows the no-program
     * hint until the next playback start hides it.
     */
    @Override
    public void onLoadFailed() {

        RequestHelper.getInstance().clearCache(9);
        UrlParseManager.getInstance().setCallback((ParseListener) null);

        setBufferVisible(false);
        pausePlayer();

        if (noProgramText != null) {
            noProgramText.setVisibility(View.VISIBLE);
        }
    }

    // 延时处理数字输入
    public void scheduleDigitClear() {
        // While digits are pending, the number overlay is refreshed with them. Message 4 is
        // removed and posted again 1 s later, so each key press restarts the wait; typing 1 then 2
        // within a second yields one message, 1 s after the 2.
        if (digitInput != null && digitInput.length() > 0) {
            restartHideTimer(false);
        }
        if (handler2 != null) {
            handler2.removeMessages(4);

            Message message = new Message();
            message.what = 4;
            handler2.sendMessageDelayed(message, 1000L);
        }
    }

    // 打点
    public int getPlayType() {
        // Statistics code: 2 in PROGRAM mode, 1 in CHANNEL and VIRTUAL modes.
        return playType.equals(PlayMode.PROGRAM) ? 2 : 1;
    }

    /**
     * A paused program keeps its pause icon. In every other case the pause state is refreshed
     * through setPausedState(true, false), and a buffer bar deferred while an overlay was open is
     * shown again.
     */
    @Override
    public void onResumeView() {
        if (playType.equals(PlayMode.PROGRAM) && isPaused) {
            pauseIcon.setVisibility(View.VISIBLE);
        } else {
            setPausedState(true, false);
            if (bufferPending) {
                setBufferVisible(true);
                bufferPending = false;
            }
        }

    }

    /**
     * 0 allows one player switch in trySwitchPlayer; set to 1 after a switch and back to 0 when a
     * source starts (events 105/106). This keeps a run of failures from flipping players back and
     * forth.
     */
    private int cyberRetryState = 0;
    /**
     * Set when the buffer bar is hidden or not shown because an overlay is covering the screen;
     * whoever closes the overlay shows the bar again and clears the flag.
     */
    private boolean bufferPending = false;

    /**
     * Used by onPause after the last source fails. If a switch is still allowed and the plugin
     * library is installed, it flips between the native and third-party player and restarts from
     * source 0, returning true. Otherwise it returns false and the caller wraps to source 0 on the
     * same player.
     */
    public boolean trySwitchPlayer() {

        boolean result = false;
        // 换播放器重试
        if (cyberRetryState == 0) {

            if (cyberPlayerLib == null) {
                cyberPlayerLib = LibManagerFactory.create(context, LibType.LIB_CYBERPLAYER);
            }

            if (cyberPlayerLib.isInstalled()) {

                if (player.getPlayerType() == PlayerType.NATIVE_PLAYER) {
                    StatLogger.logDebug("LivePlayController", "change cyber retry");
                    player.switchPlayerType(PlayerType.THRID_PARTY_PLAYER);
                } else {
                    StatLogger.logDebug("LivePlayController", "change sys retry");
                    player.switchPlayerType(PlayerType.NATIVE_PLAYER);
                }

                changeEpisode(0, false);
                result = true;
                cyberRetryState = 1;
            }
        }
        return result;
    }


    /**
     * Replays the pending source from seekTarget. On the first retry of a source it also posts
     * message 10, two minutes ahead; later retries post nothing.
     */
    public void retryPlay() {

        showToast("重新连接");

        lastPlayTime = (int) seekTarget;

        if (sourceRetryCount == 0) {
            if (handler2 != null) {
                Message message = new Message();
                message.what = 10;
                handler2.sendMessageDelayed(message, 2 * 60 * 1000L);
            }
        }

        sourceRetryCount++;
        StatLogger.logDebug("LivePlayController", "sourceRetryCount :" + sourceRetryCount);
        // 当前源剩余重试
        changeEpisode(pendingSourceIndex, false);
    }

    // 下一个频道
    public void playNextChannel() {

        // On a successful switch the play record is saved and the source position resets to 0 for
        // the new channel.
        StatLogger.logDebug("LivePlayController", "play nextChannel");
        if (liveView == null) {
            StatLogger.logDebug("LivePlayController", "mViewLive is null");
            return;
        }

        if (liveView.switchChannel(true, false)) {
            onPlayStarted();
            channelIndex = 0;
        }

    }

    // 上一个频道
    public void playPrevChannel() {
        StatLogger.logDebug("LivePlayController", "play prevChannel");
        if (liveView == null) {
            StatLogger.logDebug("LivePlayController", "mViewLive is null");
            return;
        }

        if (liveView.switchChannel(false, false)) {
            onPlayStarted();
            channelIndex = 0;
        }
    }

    /**
     * Leaves time-shift seeking. lastPlayTime and pendingStartTime return to 0, so the next load
     * starts at the live edge.
     */
    protected void resetRetryState() {

        seekMode = false;
        lastPlayTime = 0;
        pendingStartTime = 0;
    }

    /**
     * Handles voice actions before the base class sees them. Code 1 exits with a forced statistics
     * report, 10 and 11 step channels, 12 plays the channel number in extra, and 13 looks up the
     * channel named in extra in channelMap and plays its number. Every code is then passed to
     * super.formatInfo.
     */
    @Override
    public String formatInfo(int code, Object extra) {

        switch (code) {
            case 1:
                Log.i("LivePlayController", "exit1");
                forceStat = true;
                exitPlayer(PlayEvents.playExit);
                if (channelInfo != null) {
                    VoiceExecHelper.getInstance().showVoiceTip(channelInfo.name, false);
                } else {
                    VoiceExecHelper.getInstance().showVoiceTip(null, false);
                }
                break;
            case 10:
                playNextChannel();
                break;
            case 11:
                playPrevChannel();
                break;
            case 12:
                setChannelNumber(((Integer) extra).intValue());
                break;
            case 13:
                Channel channel = (Channel) channelMap.get((String) extra);
                if (channel != null) {
                    setChannelNumber(channel.number);
                }
                break;
        }

        return super.formatInfo(code, extra);
    }

    /**
     * Entry into live playback after the player exists. It sets CHANNEL mode, shows a one-time
     * instruction prompt (29 when the live list is ready, 13 otherwise) unless silent, applies the
     * remembered scale (default 2), shows the buffer bar, and requests the channel list through
     * channelListener.
     */
    @Override
    public void refreshProgress() {

        playType = PlayMode.CHANNEL;

        if (RequestHelper.getInstance().isLiveChannelReady()) {
            if (AppPrefs.getInstance().isOperatingInstructionShown(29) && !videoInfo.silentMode) {
                ToastManager.getInstance().showPrompt("", "", null, 29);
            }
        } else {
            if (AppPrefs.getInstance().isOperatingInstructionShown(13) && !videoInfo.silentMode) {
                ToastManager.getInstance().showPrompt("", "", null, 13);
            }
        }

        sessionId = PageNavigator.getPageInfo().sessionId;

        super.refreshProgress();

        scaleMode = 2;
        if (channelRecord != null) {
            scaleMode = channelRecord.videoScale;
        }
        changeScale(scaleMode, true);
        showBuffer(true, 2, "");

        // 请求频道列表
        RequestHelper.getInstance().requestLiveChannel(channelListener);
    }

    /**
     * Events 105 and 106 mean the current source started: it becomes pendingSourceIndex, so later
     * failures retry it first. Message 11 carrying that index is rescheduled 10 s ahead, the play
     * record is saved, and the retry counters and message 10 are cleared. Event 112 sends play
     * info. Every event then goes to super.
     */
    @Override
    public void onPlayerEvent(int code, Bundle data) {
        switch (code) {
            case 105:
            case 106:
                switchingFlag = true;
                if (playType.equals(PlayMode.PROGRAM)) {
                    pendingSourceIndex = programIndex;
                } else {
                    pendingSourceIndex = channelIndex;
                }

                handler2.removeMessages(11);
                Message message = new Message();
                message.what = 11;
                message.obj = pendingSourceIndex;
                handler2.sendMessageDelayed(message, 10 * 1000L);

                onPlayStarted();
                cyberRetryState = 0;
                sourceRetryCount = 0;
                if (handler2 != null) handler2.removeMessages(10);
                bufferPending = false;

                break;
            case 112:
                reportPlayInfo();
                break;
        }

        super.onPlayerEvent(code, data);
    }

    /**
     * Releases the old player and loads the saved record. A recorded player type of 2, or the
     * decode setting 1 when there is no record, selects the third-party player;
     * onShowControls(true) selects native. Creating a new player there leads on to
     * refreshProgress.
     */
    @Override
    public void createPlayer(Rect surfaceRect) {

        // 释放player
        releaseResources();

        channelRecord = AppPrefs.getInstance().getLivePlayRecord();
        if (channelRecord != null) {
            if (channelRecord.playerType == 2) {
                StatLogger.logDebug("LivePlayController", "livePlayRecord create cyb");
                onShowControls(false);
            } else {
                onShowControls(true);
            }
        } else {
            if (AppPrefs.getInstance().getVideoDecode() == 1) {
                StatLogger.logDebug("LivePlayController", "settings create cyb");
                onShowControls(false);
            } else {
                onShowControls(true);
            }
        }

    }

    /**
     * A missing or source-less program moves to the next channel. A program whose first source
     * equals the current group's first source is ignored unless preloadProgram is set, so
     * reselecting the same program does not restart it. Otherwise PROGRAM mode starts at source 0
     * with retry state cleared.
     */
    @Override
    public void playProgram(ProgramBrief program) {

        hideNoProgramText();

        if (program == null || program.sources.isEmpty()) {
            StatLogger.logDebug("LivePlayController", "program is null");
            if (liveView.switchChannel(true, false)) {
                onPlayStarted();
                channelIndex = 0;
            }
            return;
        }

        if (!preloadProgram && programGroup != null) {
            if (((ChannelEntry) program.sources.get(0)).equals(programGroup.sources.get(0))) {
                return;
            }
        }

        preloadProgram = false;
        setLookbackFlag(false);
        playType = PlayMode.PROGRAM;

        sourceRetryCount = 0;
        pendingSourceIndex = -1;
        programIndex = 0;
        programGroup = program;
        buildSourceList();

        if (progressView != null) {
            progressView.clearProgress();
        }

        // startTime is set to the program start, so updateShiftView skips the live seek-bar setup.
        // Without playing info it falls back to 0 and the live setup.
        PlayingInfo playingInfo = liveView.getPlayingInfo();
        if (progressView != null) {
            if (playingInfo != null) {
                progressView.startTime = playingInfo.startTime;
                progressView.postUpdateNow();
            } else {
                progressView.startTime = 0L;
            }
            updateShiftView();
        }

        // The label shows the source position and count; for the first of three sources it reads
        // 源1/3.
        showBuffer(true, 2, "源" + (programIndex + 1) + "/" + programGroup.sources.size());

        updatePlayInfo(false);
        loadPlayUrl(((ChannelEntry) program.sources.get(0)).url);
    }

    @Override
    public void playVirtual(ProgramBrief virtual, long startTime) {

        hideNoProgramText();

        // Any channel queued by delayPlayChannel is cancelled so it cannot replace the virtual
        // program when the delay ends.
        if (handler2 != null) handler2.removeMessages(2);

        if (virtual != null) {

            sourceRetryCount = 0;
            pendingSourceIndex = -1;

            Channel playingChannel = liveView.getChannelInfo();
            if (playingChannel != null) {
                channelRecord = AppPrefs.getInstance().getLivePlayRecordByKey(playingChannel.key);
            }
            // When the playing channel has a record, its source position and player type are
            // restored, and the player is switched if the current type differs.
            if (channelRecord != null && channelRecord.channelCode.equals(playingChannel.key)) { // 当前频道有播放记忆
                channelIndex = channelRecord.sourcePosition;

                if (getPlayerType() != channelRecord.playerType) {
                    if (channelRecord.playerType == 1) {
                        onShowControls(true);
                    } else if (channelRecord.playerType == 2) {
                        onShowControls(false);
                    }
                }
            } else {
                channelIndex = 0;
            }

            forceStat = true;
            // Reports statistics for what was playing before the virtual program replaces
            // channelInfo.
            onSubtitleChanged(PlayEvents.userExit);


            virtualChannel = virtual;
            channelInfo = liveView.getChannelInfo();
            channelBackup = channelInfo;

            setBufferVisible(true);
            restartHideTimer(true);


            playType = PlayMode.VIRTUAL;
            lastPlayTime = startTime;
            // The detail request for the virtual program is sent; programListener receives it, and
            // lastPlayTime holds the start time for when its sources load.
            playNewVideo(virtualChannel.sid);
            queryChannelCharge();

        } else {
            if (liveView.switchChannel(true, false)) {
                onPlayStarted();
                channelIndex = 0;
            }
            StatLogger.logDebug("LivePlayController", "virtual is null");
        }
    }

    /**
     * Removes any queued message 2 before posting this one, so during fast list navigation only
     * the last channel chosen plays, once the delay passes without a newer choice.
     */
    @Override
    public void delayPlayChannel(Channel channel, long delayMillis) {
        if (handler2 != null) {
            handler2.removeMessages(2);

            Message message = new Message();
            message.what = 2;
            message.obj = channel;
            handler2.sendMessageDelayed(message, delayMillis);
        }
    }


    /**** 核心播放方法*****/
    // 播放频道
    public void playChannel(Channel channel, boolean isLegacy) {

        // Starts a channel: restores the remembered source and player, reports statistics for the
        // outgoing channel, switches state to the new channel, loads the chosen source, and sets
        // up shift labels. The order matters because onSubtitleChanged must read the old
        // channelInfo and playType.
        if (channel == null || channel.sources.isEmpty()) {
            StatLogger.logDebug("LivePlayController", "channel is null");
            return;
        }

        hideNoProgramText();

        // Captured before channelIndex changes so the report names the source the old channel was
        // using.
        lastChannelIndex = channelIndex;
        StatLogger.logDebug("LivePlayController", "channel name:" + channel.name);
        VoiceExecHelper.getInstance().showVoiceTip(channel.name, true);

        channelRecord = AppPrefs.getInstance().getLivePlayRecordByKey(channel.key);
        // A record is used only if it belongs to this channel and its source position exists; a
        // channel whose source list shrank falls back to source 0 and the decode setting's player.
        if (channelRecord != null && channelRecord.channelCode.equals(channel.key) && channelRecord.sourcePosition < channel.sources.size()) { // 当前频道有播放记忆
            channelIndex = channelRecord.sourcePosition;

            if (getPlayerType() != channelRecord.playerType) {
                if (channelRecord.playerType == 1) {
                    onShowControls(true);
                } else if (channelRecord.playerType == 2) {
                    onShowControls(false);
                }
            }
        } else {
            channelIndex = 0;

            if (AppPrefs.getInstance().getVideoDecode() == 1) {
                StatLogger.logDebug("LivePlayController", "settings create cyb");
                onShowControls(false);
            } else {
                onShowControls(true);
            }
        }

        sourceRetryCount = 0;
        pendingSourceIndex = -1;

        // forceStat is set only when leaving another channel, not when leaving a program or
        // virtual program.
        if (playType.equals(PlayMode.CHANNEL)) {
            forceStat = true;
        }

        onSubtitleChanged(PlayEvents.userExit);

        playType = PlayMode.CHANNEL;
        channelInfo = channel;
        videoKey = channelInfo.key;

        buildSourceList();

        // During shift with the icon showing, the count is taken from shiftSourceNames, so with 4
        // sources of which 2 are shiftable the label reads 源1/2.
        if (progressView.isShiftMode() && shiftIcon.getVisibility() == View.VISIBLE) {
            showBuffer(true, 2, "源" + (channelIndex + 1) + "/" + shiftSourceNames.size());
        } else {
            showBuffer(true, 2, "源" + (channelIndex + 1) + "/" + channelInfo.sources.size());
        }

        if (playType.equals(PlayMode.CHANNEL)) {
            setLookbackFlag(true);
        } else if (isLegacy) {
            restartHideTimer(true);
        }
        // The URL is loaded before startTime is reset and the shift labels are rebuilt below.
        loadPlayUrl(((ChannelEntry) channel.sources.get(channelIndex)).url);
        queryChannelCharge();

        if (progressView != null) {
            // 播放时间
            progressView.startTime = 0l;
        }

        // 时移源
        if (RequestHelper.getInstance().isLiveChannelReady() && channelInfo != null && channelInfo.channelType == 1) {

            // 预加载节目单
            if (programGroup != null && programGroup.sources != null && programGroup.sources.get(0) != null) {
                // Preload is enabled only when a program group with a first source already exists,
                // so a later playProgram for that group is not skipped as a duplicate.
                preloadProgram = true;
            }

            if (channelInfo.supportShift) {
                // 时移源名
                collectShiftSources();
            }
            updateShiftView();

        } else {
            preloadProgram = false;
        }

        // Leaves any shifted position of the previous channel so the new one starts live;
        // onControlsShown then refreshes the title labels.
        resetRetryState();

        onControlsShown();
    }

    /**
     * Pauses, clears the source names and asks for the virtual program's details by its sid;
     * programListener continues from the response.
     */
    @Override
    public void playNewVideo(String newId) {
        if (context != null && virtualChannel != null) {
            pausePlayer();
            episodeNames.clear();

            setBufferVisible(true);
            RequestHelper.getInstance().requestDetail(virtualChannel.sid, programListener);
        }
    }

    /**
     * A negative lastPlayTime on a shift-capable type-1 channel goes through playUrlFromTime with
     * that offset. isPaused is saved and restored around the base call so the pause state survives
     * the reload.
     */
    @Override
    public void playUrl(String url, VideoInfo info) {
        if (lastPlayTime < 0 && RequestHelper.getInstance().isLiveChannelReady() && channelInfo != null && channelInfo.channelType == 1) {
            boolean isPause = isPaused;
            super.playUrlFromTime(url, info, lastPlayTime);
            isPaused = isPause;
        } else {
            super.playUrl(url, info);
        }
    }

    /**
     * PROGRAM and VIRTUAL playback start at startTime, and PROGRAM also starts the time ticker in
     * program mode. CHANNEL playback always starts at 0 with the ticker in live mode. Without a
     * player nothing happens.
     */
    @Override
    public void playUrlFromTime(String url, VideoInfo info, long startTime) {
        if (player != null) {
            if (!playType.equals(PlayMode.CHANNEL)) { // program and virtual

                if (playType.equals(PlayMode.PROGRAM)) {
                    startTimeTicker(true);
                }

                player.attachActivity((Activity) context);
                player.setDataSourceAndPlay(url, info, startTime);

            } else {
                player.attachActivity((Activity) context);
                player.setDataSourceAndPlay(url, info, 0L);
                startTimeTicker(false);
            }


        }
    }

    /************核心播放方法*********/

    // 写入缓存
    @Override
    public void setChannelList(List oldData) {

        // The list is stored in RequestHelper and then read back, so channelList and the view hold
        // the helper's copy rather than the list passed in.
        RequestHelper.getInstance().setLiveChannels(oldData);

        channelList.clear();
        channelList.addAll(RequestHelper.getInstance().getLiveChannels());

        liveView.updateChannels(channelList);

    }

    /**
     * Acts only in PROGRAM mode or while shifted; otherwise the call does nothing here. In shift,
     * a call with false records the server time, and the next call with true seeks forward by the
     * elapsed seconds. Example: recorded at 20:00:00 and called with true at 20:00:45 gives
     * seekRelative(45).
     */
    @Override
    public void setPausedState(boolean isPaused, boolean isShowIcon) {
        if (playType.equals(PlayMode.PROGRAM) || progressView.isShiftMode()) {
            pauseIcon.setVisibility(View.GONE);

            super.setPausedState(isPaused, isShowIcon);

            if (progressView.isShiftMode()) {
                if (!isPaused) {
                    pauseStartTime = TimeServer.getServerMillis();
                } else {
                    if (pauseStartTime != 0l) {
                        long distance = TimeServer.getServerMillis() - pauseStartTime;
                        progressView.seekRelative((int) (distance / 1000));

                        pauseStartTime = 0l;

                    }
                }

            } else {
                pauseStartTime = 0l;
            }

        }
    }

    /**
     * Left-seek key. Overlays take it first, in the order exit view, channel list, menu. In
     * PROGRAM mode the base class seeks. Key mode 1 steps to the previous source. Otherwise, in
     * shift with the progress hidden, the first press only reveals the progress. Every path
     * returns true, so the key is always consumed.
     */
    @Override
    public boolean handleRewindKey(KeyEvent event) {

        skipFirstSeek = false;
        if (exitView.getVisibility() == View.VISIBLE) {

            exitView.dispatchKeyEvent(event);
        } else if (liveView.getVisibility() == View.VISIBLE) {
            liveView.dispatchKeyEvent(event);

        } else if (playMenu.getVisibility() == View.VISIBLE) {
            playMenu.dispatchKeyEvent(event);
        } else {

            if (pauseIcon.getVisibility() == View.VISIBLE) {
                pauseIcon.setVisibility(View.GONE);
            }
            if (playType.equals(PlayMode.PROGRAM)) {
                super.handleRewindKey(event);

            } else if (ToastManager.getKeyMode() == 1) {

                changeEpisode(false);

            } else {

                // skipFirstSeek records that this press only revealed the progress bar, so the
                // press that made it visible does not also move the position.
                skipFirstSeek = progressView.isShiftMode() && progressView.getVisibility() != View.VISIBLE;
                if (skipFirstSeek) {

                    progressView.setVisibility(View.VISIBLE);
                    playControlLayout.setVisibility(View.VISIBLE);

                } else {
                    // With the live list ready the seek controls open; otherwise the key opens the
                    // source picker, or is passed to it if it is already open.
                    if (RequestHelper.getInstance().isLiveChannelReady()) {

                        setControlsVisible(false);

                    } else {
                        if (resourceSelectView.getVisibility() != View.VISIBLE) {
                            if (episodeNames.size() > 0) {

                                if (liveIntroLayout.getVisibility() == View.VISIBLE) {
                                    updatePlayInfo(false);
                                }

                                livePromptText.setVisibility(View.GONE);

                                resourceSelectView.setSourceData((ArrayList) episodeNames, (ArrayList) sourceNames, episodeIndex, resourceListener);
                                resourceSelectView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            resourceSelectView.dispatchKeyEvent(event);
                        }

                    }
                }
            }

        }
        return true;
    }

    /**
     * Hides the voice tip for the current channel, or the generic one, before the base class
     * releases everything.
     */
    @Override
    public void releaseResources() {

        if (channelInfo != null) {
            VoiceExecHelper.getInstance().showVoiceTip(channelInfo.name, false);
        } else {
            VoiceExecHelper.getInstance().showVoiceTip(null, false);
        }

        super.releaseResources();
    }

    // 切换到上一个或下一个源
    public void changeEpisode(boolean next) {
        // Steps through sources with wrap-around; with one source or none nothing happens. Example
        // with 3 sources: previous from 0 gives (0 + 2) % 3 = 2, next from 2 gives 3 % 3 = 0.
        int count = episodeNames.size();
        if (count > 1) {
            changeEpisode((episodeIndex + (next ? 1 : count - 1)) % count, false);
        }
    }

    // 切换到指定源
    @Override
    public void changeEpisode(int index, boolean retry) {
        // Does nothing once released. In seek mode the index is treated as a position among shift
        // sources and mapped to the full list. In CHANNEL mode an index past the end loads
        // nothing, but episodeIndex is still synced and the record is saved; a negative index is
        // clamped to 0.
        if (context != null && !isReleased) {
            if (seekMode) {
                index = findShiftIndex(index);
            }
            retryFlag = retry;
            switchingFlag = false;
            if (playType.equals(PlayMode.CHANNEL)) {
                if (channelInfo == null) {
                    channelInfo = liveView.getChannelInfo();
                }
                if (channelInfo != null && index < channelInfo.sources.size()) {
                    channelIndex = index;
                    // A negative index passes the size check and lands here, so changeEpisode(-1,
                    // ...) plays source 0.
                    if (channelIndex < 0) {
                        channelIndex = 0;
                    }
                    String text = "";
                    if (channelInfo != null) {
                        if (progressView.isShiftMode() && shiftIcon.getVisibility() == View.VISIBLE) {
                            text = "源" + (channelIndex + 1) + "/" + shiftSourceNames.size();
                        } else {
                            text = "源" + (channelIndex + 1) + "/" + channelInfo.sources.size();
                        }
                    }
                    if (!text.equals("")) {
                        showBuffer(true, 2, text);
                    } else {
                        setBufferVisible(true);
                    }
                    if (channelIndex < channelInfo.sources.size()) {
                        if (channelIndex < channelInfo.sources.size()) {
                            loadPlayUrl(((ChannelEntry) channelInfo.sources.get(channelIndex)).url);
                        } else {
                            loadPlayUrl(((ChannelEntry) channelInfo.sources.get(0)).url);
                        }
                    }
                }
                episodeIndex = channelIndex;
                onPlayStarted();
            } else if (playType.equals(PlayMode.PROGRAM)) {
                if (programGroup != null && index < programGroup.sources.size()) {
                    programIndex = index;
                    showBuffer(true, 2, "源" + (programIndex + 1) + "/" + programGroup.sources.size());
                    if (programIndex < programGroup.sources.size()) {
                        loadPlayUrl(((ChannelEntry) programGroup.sources.get(programIndex)).url);
                    }
                } else {
                    // In PROGRAM mode an index past the last source plays nothing and only
                    // refreshes the pause state.
                    setPausedState(true, false);
                }
                episodeIndex = programIndex;
            } else {
                if (virtualChannel != null && index < virtualChannelList.size()) {
                    channelIndex = index;
                    String text = "";
                    if (virtualChannel != null) {
                        text = "源" + (channelIndex + 1) + "/" + virtualChannelList.size();
                    }
                    if (!text.equals("")) {
                        showBuffer(true, 2, text);
                    } else {
                        setBufferVisible(true);
                    }
                    loadPlayUrl(((ChannelInfo) virtualChannelList.get(channelIndex)).url);
                }
                episodeIndex = channelIndex;
            }
            changeSourceText.setVisibility(View.GONE);
        }
    }

    /**
     * Right-seek key; mirrors handleRewindKey, but key mode 1 steps to the next source and the
     * controls open with the seek bar shown.
     */
    @Override
    public boolean handleFastForwardKey(KeyEvent event) {

        skipFirstSeek = false;
        if (exitView.getVisibility() == View.VISIBLE) {

            exitView.dispatchKeyEvent(event);

        } else if (liveView.getVisibility() == View.VISIBLE) {

            liveView.dispatchKeyEvent(event);

        } else if (playMenu.getVisibility() == View.VISIBLE) {
            playMenu.dispatchKeyEvent(event);
        } else {

            if (pauseIcon.getVisibility() == View.VISIBLE) {
                pauseIcon.setVisibility(View.GONE);
            }
            if (playType.equals(PlayMode.PROGRAM)) {
                super.handleFastForwardKey(event);

            } else if (ToastManager.getKeyMode() == 1) {

                changeEpisode(true);

            } else {
                skipFirstSeek = progressView.isShiftMode() && progressView.getVisibility() != View.VISIBLE;
                if (skipFirstSeek) {
                    progressView.setVisibility(View.VISIBLE);
                    playControlLayout.setVisibility(View.VISIBLE);
                } else {
                    if (RequestHelper.getInstance().isLiveChannelReady()) {
                        setControlsVisible(true);
                    } else {
                        if (resourceSelectView.getVisibility() != View.VISIBLE) {
                            if (episodeNames.size() > 0) {

                                if (liveIntroLayout.getVisibility() == View.VISIBLE) {
                                    updatePlayInfo(false);
                                }

                                livePromptText.setVisibility(View.GONE);
                                resourceSelectView.setSourceData((ArrayList) episodeNames, (ArrayList) sourceNames, episodeIndex, resourceListener);
                                resourceSelectView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            resourceSelectView.dispatchKeyEvent(event);
                        }

                    }
                }
            }

        }
        return true;
    }

    /**
     * In PROGRAM and VIRTUAL modes the list view moves on to the next program. In CHANNEL mode the
     * failure path in onPause runs with no pending source, so it skips retrying and moves to the
     * next source.
     */
    @Override
    public void onTitleChanged(String title) {
        if (playType.equals(PlayMode.PROGRAM) || playType.equals(PlayMode.VIRTUAL)) {
            pendingSourceIndex = -1;
            liveView.playNextProgram();
        } else if (playType.equals(PlayMode.CHANNEL)) {
            pendingSourceIndex = -1;
            onPause();
        }
    }

    /**
     * Showing is skipped when the bar is already up with text, unless a source switch is in
     * progress. While the channel list is visible the request is deferred through bufferPending.
     * Hiding also refreshes the info labels.
     */
    @Override
    public void setBufferVisible(boolean visible) {
        if (visible) {
            if (liveProgressbar.getVisibility() != View.VISIBLE || switchingFlag || liveProgressbar.getProgressText().length() <= 0) {
                if (liveView.getVisibility() == View.VISIBLE) {
                    bufferPending = true;
                } else {
                    String strBuffer = getBitrateText();
                    showBuffer(true, 1, strBuffer.length() > 0 ? strBuffer.substring(0, strBuffer.toUpperCase().indexOf("K")) : "0");
                }
            }

        } else {
            updatePlayInfo(false);
            showBuffer(false, 2, "");
        }
    }

    /**
     * Channel-up key. Overlays take it first. It is ignored while the source picker is open, or
     * while paused in shift with the menu closed. Keys the base class does not use step sources
     * (key mode 1) or open the list in PROGRAM mode. In other modes they switch channel in the
     * direction set in AppPrefs.
     */
    @Override
    public boolean handleVolumeUpKey(KeyEvent event) {

        if (liveView.getVisibility() == View.VISIBLE) {
            liveView.dispatchKeyEvent(event);
        } else if (exitView.getVisibility() == View.VISIBLE) {
            exitView.dispatchKeyEvent(event);
        } else {
            if (resourceSelectView.getVisibility() == View.VISIBLE) return true;
            if (isPaused && progressView.isShiftMode() && playMenu.getVisibility() != View.VISIBLE) {
                return true;
            }

            if (!super.handleVolumeUpKey(event)) {
                if (playType.equals(PlayMode.PROGRAM)) {
                    if (ToastManager.getKeyMode() == 1) {
                        changeEpisode(true);
                    } else {
                        if (channelList.size() > 0) {
                            setLiveViewVisible(true);
                        }
                    }
                } else {
                    channelIndex = 0;
                    sourceRetryCount = 0;
                    pendingSourceIndex = -1;
                    showBuffer(true, 2, "");

                    switchingFlag = false;

                    // When a switch happens, the player is paused and the number and info overlay
                    // restarts; the new channel itself is expected to arrive through the list
                    // view's callbacks.
                    boolean status = AppPrefs.getInstance().isChangeChannelDirection() ? liveView.switchChannel(false, true) : liveView.switchChannel(true, true);
                    if (status) {
                        pendingStartTime = 0;
                        if (player != null) pausePlayer();
                        restartHideTimer(true);
                    }
                }

            }
        }

        return true;
    }

    /**
     * Channel-down key; same routing as handleVolumeUpKey, with the two directions swapped.
     */
    @Override
    public boolean handleVolumeDownKey(KeyEvent event) {

        if (liveView.getVisibility() == View.VISIBLE) {

            liveView.dispatchKeyEvent(event);

        } else if (exitView.getVisibility() == View.VISIBLE) {
            exitView.dispatchKeyEvent(event);
        } else {
            if (resourceSelectView.getVisibility() == View.VISIBLE) return true;
            if (isPaused && progressView.isShiftMode() && playMenu.getVisibility() != View.VISIBLE) {
                return true;
            }
            if (!super.handleVolumeDownKey(event)) {

                if (playType.equals(PlayMode.PROGRAM)) {

                    if (ToastManager.getKeyMode() == 1) {
                        changeEpisode(false);
                    } else {
                        if (channelList.size() > 0) {
                            setLiveViewVisible(true);
                        }
                    }

                } else {

                    sourceRetryCount = 0;
                    pendingSourceIndex = -1;
                    channelIndex = 0;
                    showBuffer(true, 2, "");

                    switchingFlag = false;

                    boolean status = AppPrefs.getInstance().isChangeChannelDirection() ? liveView.switchChannel(true, true) : liveView.switchChannel(false, true);
                    if (status) {
                        pendingStartTime = 0;
                        if (player != null) pausePlayer();
                        restartHideTimer(true);
                    }
                }
            }
        }
        return true;
    }

    // 播放失败回调：换源，换频道，换播放器等
    @Override
    public void onPause() {

        // Failure handler. Per mode: retry the started source while sourceRetryCount is below 5,
        // then try the next source, then (for CHANNEL and VIRTUAL) switch player once, and finally
        // wrap to source 0. PROGRAM mode moves to the next program after its last source. Example:
        // 3 sources, failing at source 1 with no pending retry, reports and plays source 2.
        if (context == null || isReleased) {
            return;
        }

        if (playType.equals(PlayMode.CHANNEL)) {
            if (channelInfo == null) {
                onPlayError(PageNavigator.getStringRes(R.string.live_listrequest_error));
            } else if (channelInfo.sources.isEmpty()) {
                playNextChannel();
            } else {
                // While the buffer hint timer is pending, the pending retry is dropped, so the
                // code moves straight to the next source instead of retrying this one.
                if (playerHintTimer.isPending()) {
                    scheduleBufferHint(false);
                    pendingSourceIndex = -1;
                }

                // A retry needs a source that once started (pendingSourceIndex set by events
                // 105/106); sources that never started skip straight to the next one.
                if (pendingSourceIndex != -1 && sourceRetryCount < 5) {
                    // 当前源剩余重试
                    retryPlay();
                } else {
                    sourceRetryCount = 0;
                    pendingSourceIndex = -1;
                    lastChannelIndex = channelIndex;
                    reportPlayStat(PlayEvents.sourceError);
                    if (channelIndex < channelInfo.sources.size() - 1) {
                        // 下一源重试
                        if (channelInfo.supportShift && shiftSourceNames != null && shiftSourceNames.size() > 0) {
                            // In shift, each failed source's name leaves the shift list; when none
                            // remain the shift ends and control returns to live instead of trying
                            // further sources.
                            shiftSourceNames.remove(((ChannelEntry) channelInfo.sources.get(channelIndex)).name);

                            // 时移源都失败，退出时移
                            if (shiftSourceNames.size() == 0 && channelInfo.supportShift) {
                                ToastManager.getInstance().showPrompt("时移源加载失败，正在返回直播...", "", null, 0);
                                if (handler != null) handler.removeMessages(2);
                                progressView.finishShift();
                                return;
                            }

                        }

                        changeEpisode(channelIndex + 1, false);
                    } else if (!trySwitchPlayer()) {
                        if (!retryFlag) {
                            changeEpisode(0, false);
                        } else {
                            changeEpisode(0, false);
                        }
                    }
                }

            }
        } else if (playType.equals(PlayMode.PROGRAM)) {

            if (programGroup == null) {
                liveView.playNextProgram();
            } else if (programGroup.sources.isEmpty()) {
                liveView.playNextProgram();
            } else {
                if (pendingSourceIndex != -1 && sourceRetryCount < 5) {
                    retryPlay();
                } else {
                    showToast(PageNavigator.getStringRes(R.string.live_source_error));
                    sourceRetryCount = 0;
                    pendingSourceIndex = -1;

                    if (programIndex < programGroup.sources.size() - 1) {
                        changeEpisode(programIndex + 1, false);
                    } else {
                        liveView.playNextProgram();
                    }
                }
            }

        } else {
            if (virtualChannel == null) {
                onPlayError(PageNavigator.getStringRes(R.string.live_listrequest_error));
            } else if (virtualChannelList.size() <= 0) {
                liveView.playNextProgram();
            } else {
                if (pendingSourceIndex != -1 && sourceRetryCount < 5) {
                    retryPlay();
                } else {
                    sourceRetryCount = 0;
                    pendingSourceIndex = -1;

                    if (channelIndex < virtualChannelList.size() - 1) {
                        changeEpisode(channelIndex + 1, false);
                    } else if (!trySwitchPlayer()) {
                        if (!retryFlag) {
                            changeEpisode(0, false);
                        } else {
                            changeEpisode(0, false);
                        }
                    }
                }

            }
        }
    }

    // 菜单
    @Override
    public void showMenu(boolean isShow) {
        // Opening is refused while the exit view is up or when there are no sources. A visible
        // buffer bar is hidden with bufferPending set, so closing the menu restores it. Opening is
        // also refused while the list view is editing. Other overlays are closed before the menu
        // opens.
        if (isShow && exitView != null && exitView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (isShow && episodeNames.size() <= 0) return;

        if (liveProgressbar.getVisibility() == View.VISIBLE) {
            bufferPending = true;
            setBufferVisible(false);
        }

        if (liveView.getEditVisible()) return;

        if (liveView.getVisibility() == View.VISIBLE) {
            setLiveViewVisible(false);
        }
        if (exitView.getVisibility() == View.VISIBLE) {
            exitView.setVisibility(View.GONE);
        }
        if (resourceSelectView.getVisibility() == View.VISIBLE) {
            resourceSelectView.setVisibility(View.GONE);
        }

        if (isShow) {
            if (liveView != null && liveView.getChannelInfo() != null) {
                if (sourceNames.size() > 0) {
                    playMenu.setSourceNameList(sourceNames);
                } else {
                    playMenu.setSourceNameList(null);
                }

                if (progressView.hasShiftLeft()) {
                    // Menu data uses the shift source names during shift and all source names
                    // otherwise; the flag passed from AppPrefs.containsItem marks whether the
                    // current channel is stored.
                    playMenu.setMenuData(2, shiftSourceNames, null, videoKey, null, true, AppPrefs.getInstance().containsItem(liveView.getChannelInfo().key), "");
                } else {
                    playMenu.setMenuData(2, episodeNames, null, videoKey, null, true, AppPrefs.getInstance().containsItem(liveView.getChannelInfo().key), "");
                }

                StatLogger.logDebug("LivePlayController", "sourceIndex:" + episodeIndex);
                playMenu.selectItem(1, episodeIndex);

                playMenu.selectItem(4, getDefinitionIndex(definitionIndex));

                // Menu item 6 is set to 0 for the native player and 1 for any other.
                if (PlayerType.NATIVE_PLAYER == player.getPlayerType()) {
                    playMenu.selectItem(6, 0);
                } else {
                    playMenu.selectItem(6, 1);
                }
            }
            playMenu.selectItem(5, getSourceType());

            // Refreshes the pause state unless a shifted position is playing at the live edge, so
            // the menu does not resume a shift pause.
            if (progressView == null || !progressView.isShiftMode() || progressView.hasShiftLeft()) {
                if (!isPaused) setPausedState(false, false);
            }


            playMenu.setVisibility(View.VISIBLE);
        } else {
            super.showMenu(isShow);
            if (bufferPending) setBufferVisible(true);
        }
    }

    /**
     * The confirm event is kept so handleOkKey can forward it to overlays instead of its own
     * event.
     */
    @Override
    public boolean handleSeekConfirm(KeyEvent keyEvent) {

        lastConfirmKeyEvent = keyEvent;

        return super.handleSeekConfirm(keyEvent);
    }

    /**
     * Player timeouts are set to 10000 and 20000 ms on resume.
     */
    @Override
    public void onResume() {
        if (player != null) player.setTimeouts(10000L, 20000L);
    }

    @Override
    public void onPreloadTime(int duration) {
        // Stored as preloadTime, which becomes the source-failure error code in reportPlayStat.
        preloadTime = duration;
    }

    /**
     * Statistics checkpoint run before each channel or virtual switch with an event name. It
     * reports seconds since the previous checkpoint under the channel key or virtual sid, sends a
     * pending time-shift report, and in CHANNEL mode sends a PlayStat. The first call only clears
     * flags.
     */
    @Override
    public void onSubtitleChanged(String text) {

        long now = System.currentTimeMillis();
        int duration = (int) ((now - lastKeyTime) / 1000);
        lastKeyTime = now;
        int playType = getPlayType();
        String id = "";
        if (this.playType.equals(PlayMode.CHANNEL) || this.playType.equals(PlayMode.PROGRAM)) {
            if (channelInfo != null) {
                id = channelInfo.key;
            }
        } else {
            if (virtualChannel != null) {
                id = virtualChannel.sid;
            }
        }

        if (!initialFlag) {
            StatLogger.getInstance().reportLive(sessionId, playType, id, duration);
            if (channelInfo != null && channelInfo.supportShift && statPending) {
                statPending = false;
                StatLogger.getInstance().reportTimeShifting(id);
            }
            if (this.playType.equals(PlayMode.CHANNEL) && channelInfo != null && player != null) {
                lastChannelIndex = channelIndex;
                reportPlayStat(text);
            }
        } else {
            initialFlag = false;
            forceStat = false;
        }

    }

    /**
     * Only DPAD_CENTER is handled here; other OK keys go to the base class. Overlays get the
     * stored confirm event once while keyHandled is unset. With no overlay, a press resumes a
     * pause, pauses a visible shift position with its icon, or opens the channel list while
     * parking the buffer bar. Returns true whenever a context exists.
     */
    @Override
    public boolean handleOkKey(KeyEvent event) {

        if (context != null) {
            if (handler != null) {
                handler.removeMessages(4);
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                canHideControls = true;
                if (!keyHandled) {
                    if (playMenu != null && playMenu.getVisibility() == View.VISIBLE) {

                        playMenu.dispatchKeyEvent(lastConfirmKeyEvent);
                        keyHandled = true;
                    } else if (exitView != null && exitView.getVisibility() == View.VISIBLE) {

                        exitView.dispatchKeyEvent(lastConfirmKeyEvent);
                        keyHandled = true;
                    } else if (resourceSelectView != null && resourceSelectView.getVisibility() == View.VISIBLE) {

                        resourceSelectView.dispatchKeyEvent(lastConfirmKeyEvent);
                    } else if (liveView != null && liveView.getVisibility() != View.VISIBLE) {

                        if (isPaused) {
                            setPausedState(true, false);
                        } else if (progressView != null && progressView.getVisibility() == View.VISIBLE && progressView.isShiftMode()) {
                            setPausedState(false, true);
                        } else {
                            if (channelList.size() > 0) {
                                setLiveViewVisible(true);
                                // 隐藏buffer
                                if (liveProgressbar.getVisibility() == View.VISIBLE) {
                                    bufferPending = true;
                                    setBufferVisible(false);
                                }

                                if (playType.equals(PlayMode.PROGRAM)) {
                                    setPausedState(false, false);
                                }
                            }
                        }

                    } else {
                        if (liveView != null) {

                            liveView.dispatchKeyEvent(lastConfirmKeyEvent);
                        }
                    }

                }
            } else {
                super.handleOkKey(event);
            }

            return true;
        }
        return false;
    }

    /**
     * Progress 0 starts a fresh measurement. Progress 2 marks state 3 and, in CHANNEL mode,
     * reports a source error for the current source.
     */
    @Override
    public void onBufferProgress(int percent) {
        switch (percent) {
            case 0:
                resetPlayStats();
                break;
            case 2:
                playState = 3;
                if (playType.equals(PlayMode.CHANNEL) && channelInfo != null && player != null) {
                    lastChannelIndex = channelIndex;
                    reportPlayStat(PlayEvents.sourceError);
                }
                break;
        }
    }

    // 返回键
    @Override
    public boolean handleCancelKey(KeyEvent event) {

        // Back-key order: hide visible controls, then leave shift (unless the list is open and
        // handles the key), then close the list, then close the source picker, then let the base
        // class try. After that: close the exit view, end a pause, return from a program to its
        // channel, shift back, or show the exit view.
        if (!isPaused && progressView.getVisibility() == View.VISIBLE) {

            progressView.setVisibility(View.GONE);
            playControlLayout.setVisibility(View.GONE);

            shadeIcon.setBackgroundDrawable(null);
            shadeIcon.setVisibility(View.GONE);
        } else if (!isPaused && progressView.hasShiftLeft()) {

            if (liveView.getVisibility() == View.VISIBLE) {
                if (!liveView.dispatchKeyEvent(event)) {
                    setLiveViewVisible(false);
                }
            } else {
                ToastManager.getInstance().showPrompt("正在返回直播...", "", null, 0);
                if (handler != null) handler.removeMessages(2);
                progressView.finishShift();
                resetRetryState();
            }

        } else if (liveView.getVisibility() == View.VISIBLE) {

            if (!liveView.dispatchKeyEvent(event)) {
                setLiveViewVisible(false);
                if (bufferPending) {
                    setBufferVisible(true);
                    bufferPending = false;
                }
                setPausedState(true, false);
            }
        } else if (resourceSelectView.getVisibility() == View.VISIBLE) {
            if (liveProgressbar.getVisibility() == View.VISIBLE && progressView.hasShiftLeft()) {
                livePromptText.setVisibility(View.VISIBLE);
            }
            resourceSelectView.setVisibility(View.GONE);
        } else {


            if (!super.handleCancelKey(event)) {

                if (exitView.getVisibility() == View.VISIBLE) {
                    setPausedState(true, false);
                    if (bufferPending) {
                        setBufferVisible(true);
                        bufferPending = false;
                    }
                    exitView.setVisibility(View.GONE);
                } else if (isPaused) {
                    setPausedState(true, false);
                } else {

                    if (playType.equals(PlayMode.PROGRAM)) {
                        // Back from a program jumps the list view to the program's own channel.
                        liveView.locateChannel(programGroup.channelCode);
                    } else {
                        if (playType.equals(PlayMode.PROGRAM)) setPausedState(false, false);

                        if (liveProgressbar.getVisibility() == View.VISIBLE) {
                            bufferPending = true;
                            setBufferVisible(false);
                        }

                        if (playNumText != null && playNumText.getVisibility() == View.VISIBLE) {
                            if (handler2 != null) handler2.removeMessages(0);
                            playNumText.setVisibility(View.INVISIBLE);
                        }

                        setBufferVisible(false);

                        // A shifted position is reloaded at offset 0 through seekHelper, with the
                        // buffer bar shown, instead of opening the exit view.
                        if (progressView.hasShiftLeft()) {
                            resetRetryState();
                            setBufferVisible(true);
                            seekHelper.shiftUrl(errorMessage, parseResult, 0L);
                        } else {

                            if (exitChannelList != null && !exitChannelList.isEmpty()) {
                                exitView.bindData(this.exitChannelList, "live");
                            }
                            exitView.setVisibility(View.VISIBLE);
                            // When the exit view opens, the network callback gets
                            // onRefresh(false).
                            networkCallback.onRefresh(false);
                        }

                    }
                }
            }
        }

        return true;
    }


    /**
     * Applies a shift offset chosen from the menu to a shift-capable channel. Already in seek
     * mode, the stream is re-requested at the new offset. Otherwise it switches to the current
     * source if shiftable, else to the source findShiftIndex maps from episodeIndex. A non-zero
     * offset then enters seek mode, and 0 returns to live.
     */
    @Override
    public void onDefinitionSelected(int i) {
        if (channelInfo == null || seekHelper == null) return;

        statPending = true;

        if (channelInfo.supportShift) {

            if (seekMode) {
                setBufferVisible(true);
                seekHelper.shiftUrl(errorMessage, parseResult, i);
                lastPlayTime = i;
            } else {

                lastPlayTime = i;
                // changeEpisode runs before seekMode is set, so this index is used as a full-list
                // position without further mapping.
                int index = ((ChannelEntry) channelInfo.sources.get(episodeIndex)).shiftable ? episodeIndex : findShiftIndex(episodeIndex);
                lastChannelIndex = episodeIndex;
                changeEpisode(index, false);

                if (i != 0) {
                    seekMode = true;
                } else {
                    resetRetryState();
                }
            }
        }
    }

    /**
     * In CHANNEL mode it matches a source sid; in any other mode it matches a virtual entry title.
     * With no match, or no data, it returns 0.
     */
    @Override
    public int getSourceIndex(String param) {
        int index = 0;
        if (playType.equals(PlayMode.CHANNEL)) {

            if (channelInfo != null) {
                for (int i = 0; i < channelInfo.sources.size(); i++) {
                    if (((ChannelEntry) channelInfo.sources.get(i)).sid.equals(param)) {
                        index = i;
                        break;
                    }
                }
            }

        } else {

            if (virtualChannel != null) {
                for (int i = 0; i < virtualChannelList.size(); i++) {
                    if (((ChannelInfo) virtualChannelList.get(i)).title.equals(param)) {
                        index = i;
                        break;
                    }
                }
            }

        }
        return index;
    }

    public void setChannelNumber(int no) {
        playNumText.setVisibility(View.GONE);
        liveView.playByNumber(no);
    }

    /**
     * true selects the native player and false the third-party one. The first player created is
     * handed to seekHelper and refreshProgress is run, which starts the channel list request.
     * Later calls switch the existing player type and reapply the scale.
     */
    @Override
    public void onShowControls(boolean isNativePlayer) {
        if (isNativePlayer) {
            if (player == null) {
                player = PlayerFactory.createPlayer(PlayerType.NATIVE_PLAYER, (Activity) context, playerContainer, playerCallback, null);
                seekHelper.setPlayer(player);
                refreshProgress();
            } else {
                player.switchPlayerType(PlayerType.NATIVE_PLAYER);
                changeScale(scaleMode, false);
            }
        } else {

            if (currentPlayUrl.startsWith("mp2p://")) {
                return;
            }

            if (cyberPlayerLib == null) {
                cyberPlayerLib = LibManagerFactory.create(context, LibType.LIB_CYBERPLAYER);
            }

            if (cyberPlayerLib.isInstalled()) {

                Log.i("LivePlayController", "CyberPlayer No Need Download");
                if (player == null) {
                    player = PlayerFactory.createPlayer(PlayerType.THRID_PARTY_PLAYER, context, playerContainer, playerCallback, null);
                    seekHelper.setPlayer(player);
                    refreshProgress();
                } else {
                    if (playMenu != null) playMenu.setVisibility(View.GONE);
                    setPausedState(true, false);
                    player.switchPlayerType(PlayerType.THRID_PARTY_PLAYER);
                    changeScale(scaleMode, false);
                }

            } else {
                Log.i("LivePlayController", "CyberPlayer Need Download");
                // Without the plugin installed, a decoder update prompt (type 8) appears, and the
                // download is checked with pluginListener receiving progress; the player is not
                // switched at this point.
                ToastManager.getInstance().showPrompt("更新解码器", "", promptSelectListener, 8);
                cyberPlayerLib.setListener(pluginListener);
                cyberPlayerLib.checkUpdate();
            }

        }
    }


    /**
     * Android key codes 7 to 16 are KEYCODE_0 to KEYCODE_9 and append that digit to digitInput.
     * Every key, digit or not, reschedules the digit timer and is consumed.
     */
    @Override
    public boolean handleExtraKey(KeyEvent event) {

        switch (event.getKeyCode()) {
            case 7:
                digitInput += "0";
                break;
            case 8:
                digitInput += "1";
                break;
            case 9:
                digitInput += "2";
                break;
            case 10:
                digitInput += "3";
                break;
            case 11:
                digitInput += "4";
                break;
            case 12:
                digitInput += "5";
                break;
            case 13:
                digitInput += "6";
                break;
            case 14:
                digitInput += "7";
                break;
            case 15:
                digitInput += "8";
                break;
            case 16:
                digitInput += "9";
                break;
        }
        scheduleDigitClear();
        return true;
    }


    /**
     * Messages are shown in the progress bar only between a source start and the next
     * changeEpisode.
     */
    @Override
    public void onMessageChanged(String text) {

        if (switchingFlag) {
            liveProgressbar.showProgress(1, text);
        }
    }

    /**
     * Spoken text is routed to the open menu; otherwise a menu command opens the menu with that
     * entry selected; otherwise only the previous and next channel phrases act.
     */
    @Override
    public void onSourceChanged(String text) {

        if (playMenu.getVisibility() == View.VISIBLE) {
            playMenu.setSelection(text);
        } else if (-1 != voiceCommands.indexOf(text)) {
            if (playMenu.getVisibility() != View.VISIBLE) {
                showMenu(true);
                playMenu.setLeftSelection(text);
            }
        } else {
            if ("上一个频道".equals(text)) {
                playPrevChannel();
            }

            if ("下一个频道".equals(text)) {
                playNextChannel();
            }
        }
    }

    /**
     * The progress view and control row are made visible before the base class toggles the seek
     * bar itself.
     */
    @Override
    public void showSeekBar(boolean show) {

        progressView.setVisibility(View.VISIBLE);
        playControlLayout.setVisibility(View.VISIBLE);

        super.showSeekBar(show);
    }

    /**
     * seekHelper drops its player reference before the base class releases the player.
     */
    @Override
    public void releasePlayer() {
        if (seekHelper != null) seekHelper.clearPlayer();
        super.releasePlayer();
    }

    // 保存播放记忆
    @Override
    public void onPlayStarted() {

        // Saves the play record for the current channel: key, source position, mode code (0
        // channel, 1 program, 2 virtual), player type and scale. It is written both to storage and
        // as the current record, and is read back by createPlayer, playChannel, playVirtual and
        // refreshProgress.
        if (channelInfo != null) {
            if (channelRecord == null) {
                channelRecord = new ChannelParams();
            }

            channelRecord.channelCode = channelInfo.key;
            channelRecord.sourcePosition = channelIndex;

            if (playType.equals(PlayMode.CHANNEL)) {
                channelRecord.index = 0;
            } else if (playType.equals(PlayMode.PROGRAM)) {
                channelRecord.index = 1;
            } else {
                channelRecord.index = 2;
            }

            channelRecord.playerType = getPlayerType();
            channelRecord.videoScale = getSourceType();

            AppPrefs.getInstance().saveLivePlayRecord(channelRecord);
            AppPrefs.getInstance().setLivePlayRecord(channelRecord);
        }
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        exitView.setOnItemClickListener(new LivePlayEventListener(this));
    }


    /**
     * Shown adds one to switchCount and opens a watch interval if none is open; hidden adds the
     * interval's whole seconds and closes it. Example: shown at 0 ms and hidden at 7900 ms adds 7.
     */
    @Override
    public void onPlaybackVisibilityChange(boolean isShow) {
        if (isShow) {
            ++switchCount;
            if (watchStartTime == 0) {
                watchStartTime = System.currentTimeMillis();
            }
        } else {
            long now = System.currentTimeMillis();
            watchSeconds += (int) ((now - watchStartTime) / 1000);
            watchStartTime = 0;
        }
    }

    /**
     * Shows the channel number and name with the intro panel (true), or the digits typed so far
     * (false), and hides them 5 s later through message 0, replacing any earlier hide. The shift
     * icon is hidden so the two do not overlap. Nothing happens while the exit view is up or no
     * channel is selected.
     */
    public void restartHideTimer(boolean showChannelInfo) {

        if (exitView != null && exitView.getVisibility() == View.VISIBLE) return;

        if (handler2 != null) {
            handler2.removeMessages(0);
        }

        if (shiftIcon.getVisibility() == View.VISIBLE) {
            shiftIcon.setVisibility(View.GONE);
        }

        Channel channel = liveView.getChannelInfo();
        if (channel != null) {
            if (showChannelInfo) {

                if (channel != null) playNumText.setText(channel.number + " " + channel.name);

                // 直播信息
                updatePlayInfo(true);

            } else {
                playNumText.setText(digitInput);
            }
            if (playNumText.getVisibility() != View.VISIBLE) playNumText.setVisibility(View.VISIBLE);
            if (handler2 != null) {
                Message msg1 = new Message();
                msg1.what = 0;
                msg1.obj = playNumText;
                handler2.sendMessageDelayed(msg1, 5000L);
            }
        }

    }

    // 更新频道信息
    public void updatePlayInfo(boolean introMode) {

        // 正在播放
        liveChannelInfo = liveView.getPlayingInfo();

        // Outside CHANNEL mode channelInfo is replaced by the list view's channel, so shift and
        // label checks below use the channel the program belongs to.
        Channel record = liveView.getChannelInfo();
        if (!playType.equals(PlayMode.CHANNEL)) {
            channelInfo = record;
        }
        if (record != null) {
            liveIntroName.setText(record == null ? "" : ToastManager.fitText(record.name, 42.0F, 279.0F, 1));
            liveIntroNum.setText(record.number + "");
        }


        // At the live edge the intro shows now and next lines with times; during shift the labels
        // come from onControlsShown; with no playing info both lines give the no-schedule text.
        // The next line is left unchanged when there is no next title.
        if (liveChannelInfo != null && progressView != null && !progressView.hasShiftLeft()) {

            String begin = TimeServer.getTimeStringByValue(liveChannelInfo.startTime);
            String end = TimeServer.getTimeStringByValue(liveChannelInfo.endTime);
            String text = "正在播    " + begin + "--" + end + "  " + liveChannelInfo.title;
            liveIntroNow.setText(text);

            if (liveChannelInfo.nextTitle != null) {
                String at = "即将播    " + TimeServer.getTimeStringByValue(liveChannelInfo.nextStartTime) + "--" + TimeServer.getTimeStringByValue(liveChannelInfo.nextEndTime) + "  " + liveChannelInfo.nextTitle;
                liveIntroSoon.setText(at);
            }

        } else if (progressView.hasShiftLeft() && this.channelInfo != null) {
            onControlsShown();
        } else {

            liveIntroNow.setText("暂无节目单！");
            liveIntroSoon.setText("");

        }

        // Intro mode shows the intro panel unless the channel list covers it, and hides the
        // menu-key hint. Otherwise the panel is hidden and the bottom title, range and time labels
        // are refreshed.
        if (introMode) {
            if (liveView.getVisibility() != View.VISIBLE) {
                liveIntroLayout.setVisibility(View.VISIBLE);
            }

            livePromptText.setVisibility(View.GONE);
        } else {
            if (liveProgressbar.getVisibility() == View.VISIBLE) {
                if (progressView.hasShiftLeft()) {
                    livePromptText.setVisibility(View.VISIBLE);
                }
            }

            liveIntroLayout.setVisibility(View.GONE);

            if (liveChannelInfo != null && progressView != null && !progressView.hasShiftLeft()) {
                String title = liveChannelInfo.title;
                errorText.setText(title);
                hintText.setText(TimeServer.getTimeStringByValue(liveChannelInfo.startTime) + "--" + TimeServer.getTimeStringByValue(liveChannelInfo.endTime));
            } else {
                if (progressView.hasShiftLeft() && this.channelInfo != null) {
                    onControlsShown();
                } else {
                    hintText.setText("");
                    errorText.setText("暂无节目信息");
                }
            }

            // At the live edge a type-1 channel shows either the no-shift text or a live or
            // current clock; the clock reads live only when not shifted and getNextProgress
            // returns -1. Other cases use the playing info's time text or the server clock.
            if (this.channelInfo != null && this.channelInfo.channelType == 1 && !this.channelInfo.supportShift && progressView.startTime == 0l) {
                liveInfoText.setText("该频道暂无时移源");
            } else if (this.channelInfo != null && this.channelInfo.channelType == 1 && this.channelInfo.supportShift && progressView.startTime == 0l) {
                if (!progressView.hasShiftLeft() && progressView.getNextProgress() == -1) {
                    liveInfoText.setText("直播中" + TimeServer.getCurrentClock());
                } else {
                    liveInfoText.setText("当前" + TimeServer.getCurrentClock());
                }
            } else {
                liveInfoText.setText(liveChannelInfo == null ? "当前" + TimeServer.getCurrentClock() : liveChannelInfo.timeText);
            }

            // Label sizes are set in pixels scaled by ScreenScaler from 36 and 30.
            errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(36));
            hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(30));
        }
    }


    @Override
    public void removeListeners() {
        super.removeListeners();
        if (exitView != null) exitView.setOnItemClickListener(null);
    }


    // 播放类型标识
    public void setLookbackFlag(boolean isLive) {

        // Cancels the pending number-overlay hide and hides the overlay now, since the icon takes
        // its place. Live during shift shows the shift drawable unless timeView is visible; live
        // and not shifted hides the icon; not live shows the lookback flag.
        if (handler2 != null) {
            handler2.removeMessages(0);
        }

        if (playNumText.getVisibility() == View.VISIBLE) {
            playNumText.setVisibility(View.GONE);
        }

        if (shiftIcon.getVisibility() != View.VISIBLE) {
            shiftIcon.setVisibility(View.VISIBLE);
        }

        if (isLive) {

            if (progressView != null && progressView.hasShiftLeft()) {

                if (timeView == null || timeView.getVisibility() != View.VISIBLE) {

                    shiftIcon.setVisibility(View.VISIBLE);
                    shiftIcon.setBackgroundResource(R.drawable.shiyi);
                }
            } else {
                shiftIcon.setVisibility(View.GONE);
            }

        } else {
            shiftIcon.setVisibility(View.VISIBLE);
            shiftIcon.setBackgroundResource(R.drawable.ic_lookback_flag);
        }

    }

    /**
     * Marks the current channel in RequestHelper, reloads channelList and the list view from the
     * helper, then reopens the menu so its flag from AppPrefs.containsItem is recomputed.
     */
    @Override
    public void addToHistory() {

        if (liveView != null && liveView.getChannelInfo() != null) {
            RequestHelper.getInstance().updateLiveChannel(true, liveView.getChannelInfo());
            channelList.clear();
            channelList.addAll(RequestHelper.getInstance().getLiveChannels());
            liveView.updateChannels(channelList);

            showMenu(true);
        }

    }

    /**
     * Same steps as addToHistory with the flag set to false.
     */
    @Override
    public void removeFromHistory() {

        if (liveView != null && liveView.getChannelInfo() != null) {
            RequestHelper.getInstance().updateLiveChannel(false, liveView.getChannelInfo());
            channelList.clear();
            channelList.addAll(RequestHelper.getInstance().getLiveChannels());

            liveView.updateChannels(channelList);

            showMenu(true);
        }
    }

}
