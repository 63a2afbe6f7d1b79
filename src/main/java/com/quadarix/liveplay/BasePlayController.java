/*
 * Holds the views, the player object and the playback state for one playback screen, and turns
 * remote-control keys and player events into UI and player actions. bindPlayer must run first: it
 * stores the context and PlayParams, looks up views, attaches listeners and creates the player
 * through createPlayer. New addresses go from playNewVideo, changeEpisode or loadPlayUrl to
 * UrlParseManager, with playInfoListener as the callback, and are played through playUrl or
 * playUrlFromTime. Player callbacks arrive in onPlayerEvent, and most key handlers end in
 * setPausedState, which switches the overlay between playing and paused layouts. releasePlayer
 * clears listeners, the handler and timers and sets isReleased; several hook methods have empty
 * bodies and do nothing unless overridden.
 */
package com.quadarix.liveplay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.ExitPageTimeView;
import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.baseView.play.PlayProgressView;
import com.quadarix.baseView.play.PlayType;
import com.quadarix.baseView.play.VolumeControlView;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.HourlyRefreshTimer;
import com.quadarix.helper.KeyDispatcher;
import com.quadarix.helper.PlayEvents;
import com.quadarix.helper.RefreshListener;
import com.quadarix.helper.ReportListener;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.ToastManager;
import com.quadarix.kids.KidsAlarmManager;
import com.quadarix.live.support.PlayingInfo;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.PlayParams;
import com.quadarix.model.PlayReportInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.WebDefinitions;
import com.quadarix.page.LiveListPage;
import com.quadarix.i.live.ParseListener;
import com.quadarix.i.live.PlayManager;
import com.quadarix.i.live.UrlParseManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.belravex.api.media.AudioController;
import com.belravex.api.media.MediaApi;
import com.belravex.parser2.MediaSegment;
import com.belravex.parser2.StreamInfo;
import com.belravex.parser2.VideoInfo;
import com.belravex.parser.result.ParseResult;
import com.belravex.player.Player;
import com.belravex.player.PlayerFactory;
import com.belravex.player.PlayerType;
import com.belravex.f.player.PlayerEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放控制器基类。
 * */
public class BasePlayController {

    /**
     * Tag for most StatLogger and Log calls in this class; some parsing-related lines log under
     * "UrlParseHelper" instead.
     */
    String logTag = "BasePlayController";

    // //////////////////////Normal views
    public FrameLayout playerContainer = null;// 播放器视频绘制控件
    /**
     * Parent view that every findViewById in initViews searches; bindPlayer assigns it before
     * calling initViews, so that order must be kept.
     */
    public View rootView = null;
    public LinearLayout bufferLayout = null;// 缓冲提示
    public TextView bufferText = null;// 缓冲提示
    /**
     * Container whose layout params applyLayoutParams replaces when the playback area switches
     * between full size and a smaller rectangle.
     */
    private RelativeLayout controlLayout;
    protected TextView loadTitleText,//载入标题
            loadMsgText,//载入消息
            loadPromptText;//载入提示
    protected RelativeLayout loadLayout;//载入提示

    /**
     * Gets a solid background color when the layout width is MATCH_PARENT and has its background
     * drawable cleared otherwise (see applyLayoutParams).
     */
    private View playerBackground;
    public RelativeLayout playControlLayout = null;
    public PlayProgressView progressView = null;
    public TextView totalTimeText = null;
    public VolumeControlView volumeView = null;
    public ImageView playFlagIcon = null;
    public ImageView shadeIcon = null;
    /**
     * Made visible when moveFlagIcon shrinks the flag icon to the corner, and hidden again when
     * the icon returns.
     */
    protected RelativeLayout tempProgressLayout;// 小窗口进度容器
    protected ProgressBar tempProgressBar;//小窗口进度
    protected TextView liveInfoText;// 直播时间
    /**
     * initViews does not look this view up, which is why most uses check it for null first.
     */
    protected TextView liveInfoLayout;
    protected PlayMenuView playMenu;// 菜单
    public ImageView definitionIcon;// 清晰度图标
    protected PlayMenuListener menuListener;//菜单监听器
    protected ExitPageTimeView timeView;// 时间控件
    protected ImageView muteFlagIcon;//静音图标
    protected ImageView sourceLogoIcon;//片源图标
    protected ImageView shiftIcon;// 时移图标
    protected TextView menuRemindText;// 菜单提示
    protected TextView hintText;
    protected TextView errorText;

    // /////////////////Normal fields
    public PlayParams videoInfo;// 当前播放参数
    /**
     * Set from bindPlayer's isFull argument; when true, initViews hides the loading layout
     * straight away.
     */
    protected boolean isFullScreen = false;// 是否全屏
    /**
     * true whenever applyLayoutParams receives params whose width is not MATCH_PARENT.
     */
    protected boolean isSmallWindow = false;// 是否小窗口
    /**
     * Key event saved by handleSeekConfirm; handleOkKey passes this saved event, not its own, to
     * the menu when keyHandled is false.
     */
    private KeyEvent lastKeyEvent;//最后一次确认键事件
    protected PlayingInfo liveChannelInfo = null;
    public PlayMode playType = PlayMode.VODPLAY;//播放类型
    /**
     * Only setPlayingFlag writes it, with the isPlay value that setPausedState was called with.
     */
    boolean controlsVisible = true;
    public boolean isPaused = false;//暂停状态
    public boolean isFlagMoved = false;//图标移位状态
    /**
     * Only set to true in the code shown; while it is true, moveFlagIcon(false) skips the return
     * animation and the control-layout changes tied to it.
     */
    boolean flagAnimating = false;
    public Player player = null;//播放器封装对象
    public Context context = null;
    /**
     * Content type from PlayParams. It is compared with "live", "hot", "mv", "xiqu", "sports",
     * "kids" and "movie" to choose menu data, scale mode, reporting and exit behaviour; several
     * methods call equals on it, so it must not be null.
     */
    public String sourceType = "";//片源类型
    protected String sourceId = null;//来源ID
    public String videoTitle = "";//视频名称
    public String videoKey = "";//视频SID
    /**
     * HTML fragment shown through Html.fromHtml in bufferText and loadMsgText, for example an
     * episode name followed by <small>【label】</small> with the definition label.
     */
    public String definitionText = "";//分集及清晰度描述
    /**
     * Set by loadPlayUrl just before parsing starts; the mp2p shortcut for live playback leaves it
     * unchanged.
     */
    public String currentPlayUrl = "";//当前待解析地址
    /**
     * Episode names as Strings, indexed by episodeIndex; parsePlayDefinitions formats the entry at
     * episodeIndex, so that index must be in range whenever the list is not empty.
     */
    protected List episodeNames = new ArrayList();//分集列表
    /**
     * Filled with a copy of episodeNames each time onPlayerEvent gets event 112.
     */
    protected List pendingEpisodeNames = new ArrayList();
    protected DetailInfo playDetail = null;//正片详情
    protected DetailInfo currentVideo = null;//当前视频内容
    /**
     * -1 means no mode has been chosen yet; bindPlayer then picks 2 for featured, live and sports
     * types, or the saved proportion for the rest. Any other value survives a later bindPlayer
     * call.
     */
    public int scaleMode = -1;//缩放模式
    /**
     * -1 means no position is held. changeEpisode copies seekTarget into it only while it is
     * negative, and playNewVideo and event 110 set it back to -1.
     */
    protected long lastPlayTime = -1;
    protected int episodeIndex = 0;//分集索引
    /**
     * Read from a string resource with Integer.parseInt, both in bindPlayer and on event 112, so a
     * non-numeric resource value throws NumberFormatException.
     */
    protected int maxRetryCount = 1;
    protected boolean canSeek = true;//可Seek
    protected boolean isRetrying = false;//正在重试
    /**
     * Incremented once for every event 103 and never reset in this class.
     */
    public int pauseCount = 0;//缓冲次数
    /**
     * false means the next centre key in handleOkKey still has an action to run (replay to the
     * menu or toggle pause); handleSeekConfirm clears it, and the OK path or handleUserInteraction
     * sets it again.
     */
    public boolean keyHandled = true;
    /**
     * Gate for handleSeekConfirm and handleUserInteraction: handleUserInteraction clears it after
     * opening the menu, and the OK, menu and cancel key handlers set it back to true.
     */
    protected boolean canHideControls = true;//设置可隐藏控制栏标志
    public String lastUrl = "";
    public long seekTarget = 0;//希望跳转的位置
    public long startPosition = 0;//起播时间
    public boolean stopped = false;//播放器停止标志
    /**
     * Makes onPlayerEvent call checkCanPlay on the first event 106 only; playNewVideo clears it so
     * the next video is treated as new.
     */
    public boolean preparedEventSent = false;//就绪（状态）标志
    /**
     * seekTo sets it; events 105 and 112 clear it.
     */
    boolean isSeeking = false;//正在查找标志
    /**
     * When its streamInfo is marked direct, changeDefinition plays directUrl instead of the URL
     * stored for the chosen definition.
     */
    protected com.quadarix.i.live.ChannelInfo parseInfo;//地址解析信息
    /**
     * Stops handleMenuToggleKey from toggling the menu twice in a row. It is cleared by showMenu,
     * by a KEYCODE_MENU event in handleOkKey, or by handleMenuToggleKey(null).
     */
    protected boolean menuKeyPressed = false;//(按下)菜单键标志
    /**
     * Set by releasePlayer. Once true, the two timer starters do nothing, showToast shows nothing
     * and onPlayError shows no prompt.
     */
    public boolean isReleased = false;//已释放标志
    protected boolean isSeekBarShown = false;//控制条显示标志
    protected String pendingMessage = "";
    /**
     * -9999 marks an unset position; showMenu clamps any negative value to 0 before selecting menu
     * item 7.
     */
    protected int savedPosition = -9999;
    protected int lastBufferPosition = -9999;
    /**
     * Fields of this object (pause state, source name, definition, active flag) are updated just
     * before each reportPlayState call, which sends the whole object through KeyDispatcher.
     */
    public PlayReportInfo playStatistics = new PlayReportInfo();//播放中上报数据
    protected int playSpeedLevel;
    public int pendingStartTime;
    /**
     * Works in parallel with definitionUrls: the entry at position i in each list belongs to the
     * same stream, and changeDefinition reads both lists with the same index.
     */
    protected List definitionNames = new ArrayList();//清晰度名称
    protected List definitionUrls = new ArrayList();//清晰度URL
    /**
     * A definition level rather than a list position: PlayManager maps it to a name, and
     * getDefinitionIndex turns it into a position in definitionNames. With -1,
     * updateDefinitionIcon shows the icon but keeps its old background.
     */
    protected int definitionIndex = -1;//清晰度索引

    /**
     * Field initializers run in textual order, so sourceType is already "" when this runs; since
     * "" is neither "mv" nor "xiqu", this class's isFavoriteEnabled returns false here.
     */
    protected boolean isFavorite = isFavoriteEnabled();//收藏标志
    /**
     * Set only by markNeedExitPrompt; exitPlayer reads it for kids-category videos.
     */
    protected boolean needExitPrompt = false;//是否需要退出提示

    // /////////////////Counters,Listeners,Callbacks,Timers
    protected DelayTimer autoHideTimer = null;//时间更新计时器
    /**
     * Created on demand by toggleLoadingTimer, which posts loadingCheck on it after 500 ms;
     * stopping resets it and sets it to null, so the next start builds a new timer.
     */
    protected DelayTimer timeTicker = null;//加载检查计时器
    /**
     * Created by event 105 to post progressListener after 1000 ms; setBufferVisible(false) resets
     * it and sets it to null.
     */
    protected DelayTimer bufferHintTimer = null;//缓冲提示计时器
    /**
     * scheduleBufferHint cancels it when pending and, on replay, posts on it again after 5000 ms
     * with a null task.
     */
    public DelayTimer playerHintTimer = new DelayTimer();//播放提示计时器
    /**
     * restartHideTimer resets it and can post hideControlsListener on it after 3000 ms.
     */
    public DelayTimer controlAutoHideTimer = new DelayTimer();//隐藏控制栏计时器
    /**
     * Set to true by handleUserInteraction for the hot, xiqu, sports and mv types only.
     */
    public boolean needRefresh=false;//需刷新数据

    /**
     * This flag and cyberPlayFailed record which player type has already failed once for the
     * current online video; event 109 reads them and playNewVideo clears both.
     */
    private boolean sysPlayFailed = false;
    private boolean cyberPlayFailed = false;
    public String errorMessage="";
    // 解析结果
    public VideoInfo parseResult = null;

    /**
     * 21600 seconds is 6 × 3600, six hours.
     */
    protected int liveBufferSeconds = 21600;// 6小时（秒）
    /**
     * When true, the next left or right key in handleOkKey schedules the progress view to hide
     * after 3000 ms instead of starting its update after 1000 ms, and then clears this flag.
     */
    protected boolean skipFirstSeek = false;

    // 消息处理
    protected Handler handler = new PlayerMessageHandler(this);
    /**
     * Passed to PlayerFactory when a player is created, so each new player reports its events
     * through this object; releasePlayer sets it to null.
     */
    public  PlayerEventListener playerCallback=new PlayerEventRelay(this);//播放器事件监听绑定
    Message pendingMessageObj = null;

    // 缓冲提示更新任务
    DelayedTask progressListener = new BufferHintTask(this);
    /**
     * Registered with UrlParseManager before every parse; loadPlayUrl also calls it directly with
     * a failed result for the mp2p shortcut.
     */
    ParseListener playInfoListener = new UrlParseListener(this);
    /**
     * Passed to every error prompt shown by onPlayError.
     */
    PromptDialogSelectListener exitCallback = new ExitPromptListener(this);
    //控制条隐藏任务
    DelayedTask hideControlsListener = new ControlHideTask(this);
    /**
     * Task posted every time toggleLoadingTimer(true) runs; releasePlayer sets it to null.
     */
    private DelayedTask loadingCheck = new LoadingCheckTask(this);
    //时间更新任务
    private DelayedTask timeUpdateListener = new TimeUpdateTask(this);

    /**
     * Attached only to the animation that returns the flag icon to its place in moveFlagIcon.
     */
    private Animator.AnimatorListener animatorListener = new AnimatorEndListener(this);
    /**
     * Registered with HourlyRefreshTimer in bindPlayer, and called with onRefresh(false) each time
     * showMenu opens the menu.
     */
    public RefreshListener networkCallback = new PlayerStateListener(this);

    /**
     * Delay in ms before handler message 2 is sent after a pause or after the seek bar appears
     * while paused.
     */
    private int controlHideDelayMs = 4000;



    /**
     * Always cancels any pending hide task first, so repeated calls move the hide time forward
     * instead of stacking tasks; passing false only cancels.
     */
    private void restartHideTimer(boolean started) {

        controlAutoHideTimer.reset();
        if (started) {
            controlAutoHideTimer.postAfterDelay(3000L, hideControlsListener);
        }

    }

    // 收藏、删除
    public void addToCollection() {

        // The toast comes before saving, and buildPlayRecord needs currentVideo to be non-null or
        // this throws.
        showToast(context.getResources().getString(R.string.play_control_add_success));
        AppPrefs.getInstance().saveMySport(buildPlayRecord(currentVideo), true);

    }

    public void removeFromCollection() {

        // Counterpart of addToCollection: it shows the delete toast, then removes the record built
        // from currentVideo.
        showToast(context.getResources().getString(R.string.play_control_del_success));
        AppPrefs.getInstance().removeMySport(buildPlayRecord(currentVideo), true);

    }

    /**
     * 更新清晰度图标
     * */
    public void updateDefinitionIcon() {

        // Levels 0 to 3 pick the xd, hd, sd and st drawables in that order. Any other level,
        // including -1, makes the icon visible with whatever background it had before.
        if (definitionIcon != null) {
            definitionIcon.setVisibility(View.VISIBLE);
            switch (definitionIndex) {
                case 0:
                    definitionIcon.setBackgroundResource(R.drawable.play_control_definition_xd);
                    break;
                case 1:
                    definitionIcon.setBackgroundResource(R.drawable.play_control_definition_hd);
                    break;
                case 2:
                    definitionIcon.setBackgroundResource(R.drawable.play_control_definition_sd);
                    break;
                case 3:
                    definitionIcon.setBackgroundResource(R.drawable.play_control_definition_st);
                    break;
                default:
                    break;
            }
        }

    }


    public void playNext() {
    }

    protected void onControlsShown() {

    }

    protected synchronized void onPlayerStop() {

    }

    /**
     * Copies display fields from vi into a new ProgramItem. vi, vi.contentType and vi.sources must
     * be non-null, since each is dereferenced without a check.
     */
    public ProgramItem buildPlayRecord(DetailInfo vi) {

        ProgramItem item = new ProgramItem();
        item.sid = vi.sid;
        item.title = vi.title;
        item.sid = vi.sid;
        item.subject = vi.subject;
        item.imgUrl = vi.imageUrl;
        item.category = vi.category;
        item.actors = vi.actors;
        item.contentType = vi.contentType;
        item.year = vi.year;
        item.videoType = vi.videoType;

        // MV类特殊处理
        if (vi.contentType.equals("mv") && vi.tags != null && vi.tags.size() > 0) {

            // For mv content only the first tag is kept; addToHistory later appends it to the
            // subject.
            item.tag = (String) vi.tags.get(0);

        }

        // The source name comes from the first source entry; with no sources, sourceName is left
        // at the ProgramItem default.
        if (vi.sources.size() > 0) {
            ChannelInfo channelInfo = (ChannelInfo) vi.sources.get(0);
            item.sourceName = channelInfo.source;
        }


        return item;
    }


    /**
     * Returns "" for every input here.
     */
    public String formatInfo(int arg1, Object arg2) {
        return "";
    }

    /**初始化界面元素*/
    public void initViews() {

        // Each lookup below casts the found view to its widget type, so a layout whose ids match
        // but whose widget types differ throws ClassCastException here.
        loadLayout = (RelativeLayout) rootView.findViewById(R.id.layout_play_load);
        if (isFullScreen) {
            loadLayout.setVisibility(View.GONE);
        }
        loadTitleText = (TextView) rootView.findViewById(R.id.tv_play_load_title);
        loadMsgText = (TextView) rootView.findViewById(R.id.tv_play_load_msg);
        loadPromptText = (TextView) rootView.findViewById(R.id.tv_play_load_prompt);

        playerContainer = (FrameLayout) rootView.findViewById(R.id.videoview);

        bufferLayout = (LinearLayout) rootView.findViewById(R.id.layout_buffer);
        bufferText = (TextView) rootView.findViewById(R.id.tv_load_msg);
        playControlLayout = (RelativeLayout) rootView.findViewById(R.id.layout_play_control);
        progressView = (PlayProgressView) rootView.findViewById(R.id.ppv);
        totalTimeText = (TextView) rootView.findViewById(R.id.tv_totaltime);
        volumeView = (VolumeControlView) rootView.findViewById(R.id.vcv);
        playFlagIcon = (ImageView) rootView.findViewById(R.id.iv_play_flag);
        shadeIcon = (ImageView) rootView.findViewById(R.id.iv_shade);

        tempProgressLayout = (RelativeLayout) rootView.findViewById(R.id.layout_temp_progress);
        tempProgressBar = (ProgressBar) rootView.findViewById(R.id.pb_temp_progress);
        // Connects the small-window bar to the main progress view; this needs both the ppv and
        // pb_temp_progress views in the layout.
        progressView.setTempProgressBar(tempProgressBar);

        playMenu = (PlayMenuView) rootView.findViewById(R.id.menuview);
        definitionIcon = (ImageView) rootView.findViewById(R.id.iv_definition);

        controlLayout = (RelativeLayout) rootView.findViewById(R.id.layout_controlview);
        playerBackground = rootView.findViewById(R.id.playerbg);
        timeView = (ExitPageTimeView) rootView.findViewById(R.id.timeview);
        muteFlagIcon = (ImageView) rootView.findViewById(R.id.iv_mute_flag);
        sourceLogoIcon = (ImageView) rootView.findViewById(R.id.iv_src_logo);
        menuRemindText = (TextView) rootView.findViewById(R.id.tv_menu_remind);

    }


    /**
     * true for hot, mv and xiqu, and false when sourceType is null.
     */
    public boolean isFeaturedType() {
        return sourceType != null && (sourceType.equals("hot") || sourceType.equals("mv") || sourceType.equals("xiqu"));
    }


    public void onPlayerReady() {

    }

    /**
     * Returns null here, so callers must handle a null list.
     */
    public ArrayList getPlayItems() {

        return null;
    }


    /**
     * Reports are skipped for hot, mv and xiqu; every other type, including "" and "live", is
     * sent.
     */
    public void reportPlayState() {

        if (!sourceType.equals("hot") && !sourceType.equals("mv") && !sourceType.equals("xiqu")) {

            KeyDispatcher.getInstance().report(playStatistics);

        }

    }


    public void onBufferProgress(int cacheSize) {

    }

    public void onTitleChanged(String title) {

    }

    public void onSubtitleChanged(String url) {

    }

    public void onMessageChanged(String message) {

    }

    public void onSourceChanged(String source) {

    }

    public void onHeadlineChanged(String source) {

    }

    public void onDefinitionSelected(int index) {
    }

    public void onEpisodeChanged(int num) {
    }

    public void onPreloadTime(int ms) {
    }

    public void onShowControls(boolean visible) {
    }

    /**
     * Returns 0 here.
     */
    public int getInitialState() {
        return 0;
    }

    /**
     * 清除播放进度
     * */
    public void refreshProgress() {
        // The guard covers calls made before initViews has found the progress view.
        if (progressView != null) {
            progressView.clearProgress();
        }
    }


    /**
     * The new value goes to the volume view first, and the system audio controller is then given
     * the value the view reports back, not vol itself; nothing happens without a volumeView, and
     * the audio controller is not touched without a player.
     */
    public void setVolume(int vol) {
        if (volumeView != null) {
            volumeView.setVolume(vol);

            if (player != null) {
                AudioController audioController = MediaApi.getAudioController();
                if (audioController != null) {
                    audioController.setVolume(volumeView.getCurrentVolume());

                }
            }
        }

    }


    /**
     * 播放器事件处理
     * */
    public void onPlayerEvent(int eventType, Bundle createArg) {

        StatLogger.logDebug(logTag, " eventType:" + eventType);
        StatLogger.logDebug("UrlParseHelper", " eventType:" + eventType);

        // Numeric player event codes; codes not listed here are ignored.
        switch (eventType) {

            // Event 103: any pending buffer-hint task is cancelled but the timer object is kept,
            // the buffer count goes up and the buffer overlay is shown.
            case 103: {

                if (bufferHintTimer != null) {
                    bufferHintTimer.reset();
                }
                pauseCount++;
                setBufferVisible(true);

                onPlaybackVisibilityChange(true);
                break;
            }

            // Event 105 restarts the one-second buffer-hint task, creating the timer if
            // setBufferVisible(false) had set it to null, and ends any seek started by seekTo.
            case 105: {

                if (bufferHintTimer == null) {
                    bufferHintTimer = new DelayTimer();
                }
                bufferHintTimer.reset();
                bufferHintTimer.postAfterDelay(1000L, progressListener);
                onPlaybackVisibilityChange(false);
                isSeeking = false;
                break;
            }

            // Event 106 restarts the five-second hint timer and hides the buffer overlay every
            // time; checkCanPlay runs only for the first such event since playNewVideo.
            // onPlayerReady runs for each one.
            case 106: {

                scheduleBufferHint(true);
                setBufferVisible(false);

                if (!preparedEventSent)
                {
                    checkCanPlay(true);
                    preparedEventSent = true;

                }

                onPlayerReady();
                break;
            }

            // When an online video is playing, the first failure on the type-1 player only sets
            // sysPlayFailed, shows a toast and breaks. The first failure on the type-2 player
            // works the same way with cyberPlayFailed. Only a failure after the other type has
            // already failed reaches onPlayError, and only then are message 3 and the error code
            // sent. Both flags are cleared in playNewVideo. videoInfo must be non-null here.
            case 109:
                if (null != videoInfo.onlineVideo)
                {
                    if (getPlayerType() == 1 && !cyberPlayFailed)
                    {

                        sysPlayFailed = true;

                        showToast(context.getResources().getString(R.string.play_control_sysplay_error));
                        onShowControls(false);
                        break;
                    }

                    if(getPlayerType() == 2 && !sysPlayFailed)
                    {
                        cyberPlayFailed = true;

                        showToast(context.getResources().getString(R.string.play_control_cyberplay_error));
                        onShowControls(true);
                        break;
                    }

                    onPlayError(null);
                }

                // Message 3 is also sent when onlineVideo is null, because the two early breaks
                // apply only to online videos.
                if (handler != null)
                {

                    handler.sendEmptyMessage(3);

                }
                // The Bundle's "type" int, or 0 when it is missing, goes to the onPreloadTime
                // hook.
                if (createArg != null)
                {
                    int ms = createArg.getInt("type", 0);
                    onPreloadTime(ms);

                }
                break;

            // Clears lastPlayTime so changeEpisode captures a fresh position, and reports
            // playEnd.
            case 110:

                lastPlayTime = -1;
                // The progress bar is hidden and cleared so the next video's progress starts from
                // empty.
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                    progressView.clearProgress();
                }

                onTitleChanged(PlayEvents.playEnd);

                break;

            case 112: {

                // Event 112 reloads the retry count and clears the seek and retry flags. The
                // "00:00:00" written below is the value showSeekBar treats as missing duration.
                maxRetryCount = Integer.parseInt(context.getResources().getString(R.string.source_invalid_repeat_count));

                isSeeking = false;
                isRetrying = false;

                if (totalTimeText != null) {
                    totalTimeText.setText("00:00:00");
                }

                if (menuListener!=null) {
                    menuListener.onSourceInvalid();
                }


                // The snapshot is taken after the menu listener has been told, so any episode list
                // changes made by that listener are included.
                pendingEpisodeNames.clear();
                pendingEpisodeNames.addAll(episodeNames);

                break;
            }

            // Events 300 and 301 show the skip-start and skip-end toasts, which showSkipTip
            // suppresses for live, hot, xiqu and mv.
            case 300:
                showSkipTip(true);
                break;

            case 301:
                showSkipTip(false);
                break;

            case 400: {

                // The Bundle value is multiplied by 1000 before use, so 12 becomes 12000, and that
                // figure goes to both progress bars and to the menu listener.
                if (createArg != null) {
                    int ms = createArg.getInt("preloadTime", 0);

                    Log.i(logTag, "EVENT_PRE_LOADING:" + ms);
                    progressView.setBufferProgress(ms * 1000);

                    if (tempProgressBar != null) {
                        tempProgressBar.setSecondaryProgress(ms * 1000);
                    }

                    if (menuListener!=null) {
                        menuListener.onPreload(ms * 1000);
                    }
                }

                break;

            }

            default:
                break;
        }

    }


    /**
     * 页面跳转
     * */
    public void reportEvent(int eventType, PlayParams playItem) {

        // Delegates to PageNavigator with the given event type and item; this class adds nothing.
        PageNavigator.navigateTo(eventType, playItem);


    }


    /**
     * Menu code to display mode: 0 to 0, 1 to 5, 3 to 3, anything else to 2. getSourceType maps
     * back, so code 1 becomes mode 5 and mode 5 is read back as 1. Without a player the call does
     * nothing.
     */
    public void changeScale(int code, boolean recordMode) {
        if (player != null) {
            StatLogger.logDebug(logTag, "changeScale：" + code);
            int finalCode = 2;
            switch (code) {
                case 0:
                    finalCode = 0;
                    break;
                case 1:
                    finalCode = 5;
                    break;
                case 3:
                    finalCode = 3;
                    break;
                default:
                    break;
            }
            player.setDisplayMode(finalCode, recordMode);
        }
    }

    /**
     * Records the target so changeEpisode can reuse it as lastPlayTime, and sets isSeeking until
     * event 105 or 112 clears it.
     */
    public void seekTo(long seekTime) {
        if (player != null) {
            StatLogger.logDebug(logTag, "seekTime:" + seekTime);
            isSeeking = true;
            seekTarget = seekTime;
            player.seekTo(seekTime);
        }
    }


    /**
     * Entry point: it must run before any other method because it sets the context, the views and
     * the player. Passing an Application context is allowed; the activity from PageNavigator is
     * used instead.
     */
    public void bindPlayer(Context c, View parentView, PlayParams playItem, Rect leftTopSize, boolean isFull) {
        stopped = false;
        isFullScreen = isFull;

        context = c;

        // playUrl and playUrlFromTime cast context to Activity, so an Application context would
        // make those casts fail.
        if (c instanceof Application) {
            context = PageNavigator.getActivity();
        }

        rootView = parentView;
        videoInfo = playItem;
        sourceType = playItem.contentType;
        sourceId = playItem.source;
        videoTitle = playItem.title;

        // An empty or null title falls back to the sid, so log lines and statistics always carry
        // some identifier.
        if (videoTitle == null || videoTitle.length() <= 0) {
            videoTitle = playItem.sid;
        }

        videoKey = playItem.sid;
        maxRetryCount = Integer.parseInt(context.getResources().getString(R.string.source_invalid_repeat_count));

        //更新统计信息
        KeyDispatcher.getInstance().getPlayInfo().state = 0;
        // Shared play info in KeyDispatcher is overwritten for this video; releaseResources and
        // releasePlayer reset it.
        KeyDispatcher.getInstance().getPlayInfo().title = videoTitle;
        KeyDispatcher.getInstance().getPlayInfo().sid = videoKey;
        KeyDispatcher.getInstance().getPlayInfo().sourceType = sourceType;


        // initViews must come before bindListeners, which uses progressView and playMenu, and
        // before createPlayer, which draws into playerContainer.
        initViews();
        bindListeners();
        playerLayoutRect = leftTopSize;
        createPlayer(leftTopSize);


        // The order matters for non-live types: createPlayer runs releaseResources, which stops
        // the time ticker, so the ticker is started only after the player exists.
        if (!"live".equals(sourceType)) {

            startTimeTicker(true);
            refreshProgress();
            //点播模式
            KeyDispatcher.getInstance().getPlayInfo().playMode = "1";

        } else {

            //直播模式
            KeyDispatcher.getInstance().getPlayInfo().playMode = "7";

        }

        // Only an unset mode (-1) is chosen here; a mode set earlier is applied unchanged.
        if (scaleMode == -1) {
            if ("hot".equals(sourceType) || "mv".equals(sourceType) || "xiqu".equals(sourceType) || "live".equals(sourceType) || "sports".equals(sourceType)) {

                scaleMode = 2;

            } else {

                scaleMode = AppPrefs.getInstance().getVideoProportion();


            }

        }

        // recordMode true is passed on to the player's setDisplayMode.
        changeScale(scaleMode, true);
        // Registers the refresh listener before starting, and releasePlayer later releases this
        // shared timer.
        HourlyRefreshTimer.getInstance().setListener(networkCallback);
        HourlyRefreshTimer.getInstance().start();

    }

    /**
     * Rectangle from bindPlayer's leftTopSize, kept so the player can be rebuilt with the same
     * bounds.
     */
    protected Rect playerLayoutRect;// 播放界面大小布局


    /**
     * 释放旧播放器并创建新播放器
     * */
    public void createPlayer(Rect playerRect) {

        // Releasing first stops and frees any previous player, resets the shared play info and
        // stops the time ticker, so the same container never has two players.
        releaseResources();

        //创建播放器
        player = PlayerFactory.createPlayer(PlayerType.NATIVE_PLAYER, PageNavigator.getActivity(),playerContainer,playerCallback,playerRect);

    }


    /** 更改布局参数*/
    public void applyLayoutParams(RelativeLayout.LayoutParams lp) {
        // A MATCH_PARENT width counts as full size: the background gets the normal color and the
        // hook is told (true, true); any other width counts as a small window.
        if (lp.width == RelativeLayout.LayoutParams.MATCH_PARENT) {
            if (context != null) {
                playerBackground.setBackgroundColor(context.getResources().getColor(R.color.key_pop_item_normal));
            }
            isSmallWindow = false;
            onControlsVisibilityChanged(true, true);
        } else {
            playerBackground.setBackgroundDrawable(null);
            isSmallWindow = true;
            onControlsVisibilityChanged(false, false);
        }

        // The params are applied last, after the flags and hook calls.
        controlLayout.setLayoutParams(lp);
    }


    public void setMenuListener(PlayMenuListener listener) {

        menuListener=listener;


    }


    /**
     * 根据清晰度信息准备播放地址列表
     * */
    public void parsePlayDefinitions(VideoInfo vinfo) {


        // Does nothing when vinfo or its stream list is null, so earlier definition lists stay in
        // place.
        if (vinfo == null || vinfo.streams == null)
        {
            return;
        }

        definitionNames.clear();
        definitionUrls.clear();

        ArrayList infos = vinfo.streams;

        // Walks the streams backwards, so streams [A, B, C] give definitionNames [C, B, A]. Each
        // stream needs at least one segment, because segment 0's URL is the one stored.
        for (int i = infos.size() - 1; i >= 0; i--) {

            StreamInfo stream = (StreamInfo) infos.get(i);
            StatLogger.logDebug("UrlParseHelper", "BasePlayController--parsePlayDefinition--添加清晰度：" + stream.bitType + " isCatched:" + stream.cached);
            definitionNames.add(stream.bitType);
            definitionUrls.add(((MediaSegment) stream.segments.get(0)).url);


        }


        // For live content only the lists are rebuilt, and the labels are left alone.
        if (!"live".equals(sourceType)) {


            if (!episodeNames.isEmpty()) {

                String episodeName = ToastManager.formatEpisodeName((String) episodeNames.get(episodeIndex));

                if (definitionNames.isEmpty()) {

                    definitionText = episodeName;

                } else {

                    // With definitions present the label becomes, for example, the formatted
                    // episode name plus "<small>【" + label + "】</small>", where PlayManager gives
                    // the label for definitionIndex.
                    definitionText = episodeName + "<small>【" + PlayManager.indexToLabel(definitionIndex) + "】</small>";

                }

            }


            // When episodeNames is empty, definitionText keeps its previous value and that value
            // is shown.
            bufferText.setText(Html.fromHtml(definitionText));

            if (loadMsgText != null) {
                loadMsgText.setText(Html.fromHtml(definitionText));
            }

        }

    }

    /**
     * 播放新视频
     * */
    public void playNewVideo(String itemKey) {

        //播放准备判断标志
        preparedEventSent = false;
        // Resets start, seek and captured positions before the context check, so even an early
        // return leaves them cleared.
        startPosition = 0;
        seekTarget = 0;
        lastPlayTime = -1;
        stopped = false;

        if (context == null) {
            return;
        }

        // Both failure flags are cleared so the event-109 fallback starts fresh for the new video.
        sysPlayFailed = false;
        cyberPlayFailed = false;

        // Stops the current stream, then runs the play branch of setPausedState, which hides the
        // pause overlay and calls resume if the player is not playing.
        pausePlayer();
        setPausedState(true, false);

        episodeNames.clear();
        definitionUrls.clear();
        definitionNames.clear();

        videoKey = itemKey;

        if (episodeNames != null && !episodeNames.isEmpty() && !"live".equals(sourceType)) {

            String episodename = ToastManager.formatEpisodeName((String) episodeNames.get(episodeIndex));

            if (definitionNames.isEmpty()) {

                definitionText = episodename;

            } else {
                definitionText = episodename + "<small>【" + PlayManager.indexToLabel(definitionIndex) + "】</small>";
            }

            bufferText.setText(Html.fromHtml(definitionText));

            loadMsgText.setText(Html.fromHtml(definitionText));
            if ("hot".equals(sourceType) || "mv".equals(sourceType) || "xiqu".equals(sourceType) || "movie".equals(sourceType)) {

                videoKey = "";

            }


        }

        // With force set, checkPlayable returns true at once and does not start the loading-check
        // timer.
        checkPlayable(true);
        refreshProgress();


    }


    /**
     * 播放指定地址
     * @param purl 播放地址
     * **/
    public void playUrl(String purl, VideoInfo vInfo) {

        // Nothing happens without a player. The isPaused flag is cleared and the old stream
        // stopped before the new source is set, so playback starts from 0.
        if (player != null) {

            isPaused = false;
            pausePlayer();
            StatLogger.logDebug("UrlParseHelper", "----setPlayUrl-----url:" + purl);

            // context must be an Activity here; bindPlayer substitutes the activity for an
            // Application context.
            player.attachActivity((Activity) context);
            player.setDataSourceAndPlay(purl, vInfo,0L);

        }
    }

    /**
     * 从指定时间播放指定地址
     * @param purl 播放地址
     * **/
    public void playUrlFromTime(String purl, VideoInfo vInfo, long seekTime) {

        if (player != null) {

            isPaused = false;
            pausePlayer();
            StatLogger.logDebug("UrlParseHelper", "----setPlayUrl-----url:" + purl);

            player.attachActivity((Activity) context);
            // Same as playUrl, except playback begins at seekTime; changeDefinition uses this to
            // keep the position when switching streams.
            player.setDataSourceAndPlay(purl, vInfo,seekTime);

        }
    }

    /**
     * 设置播放状态（暂停）
     * param.isPlay 是否播放
     * param.showProcess 暂停时显示进度
     * */
    public void setPausedState(boolean isPlay, boolean showProcess) {


        // Without a player nothing changes, including the UI and the kids timer.
        if (player == null) {
            return;
        }

        if (handler != null) {

            // Cancels any delayed message 2 left from an earlier pause or seek-bar display before
            // the new state sets up its own.
            handler.removeMessages(2);

        }

        // Kids-category videos keep the kids timer running only while playing.
        if ((videoInfo != null) && ("kids".equals(videoInfo.category))) {
            if (isPlay) {
                KidsAlarmManager.getInstance().start();
            } else {
                KidsAlarmManager.getInstance().stop();
            }
        }

        //播放
        if (isPlay) {

            // Play branch: it brings back the flag icon, clears the shade and hides the time view,
            // pause icon, progress bar and control layout.
            moveFlagIcon(false);
            isPaused = false;
            if (shadeIcon != null) {
                shadeIcon.setBackgroundResource(R.color.transparent);
            }
            if (timeView != null) {
                setTimeViewVisible(false);
                // In shift mode with time left, the shift icon is shown again; this needs
                // progressView and shiftIcon to be set.
                if (progressView.hasShiftLeft()) {
                    shiftIcon.setVisibility(View.VISIBLE);
                }
            }
            if (playFlagIcon != null) {
                playFlagIcon.setBackgroundDrawable(null);
                playFlagIcon.setVisibility(View.GONE);
            }
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            if (playControlLayout != null) {
                playControlLayout.setVisibility(View.GONE);
            }
            onControlsVisibilityChanged(true, false);

            // resume is called and the pause state reported only when the player is not already
            // playing, so repeated play calls send no duplicate reports.
            if (!isPlaying()) {
                player.resume();
                playStatistics.pauseState = 0;
                reportPlayState();
            }

        } else {

            isPaused = true;
            if (showProcess) {


                // With no progress data yet, the data is taken from the player. A position or
                // duration of 0 or less only pauses the player and then ends the method here.
                if (progressView.getMaxDuration() <= 0 && progressView.getCurrentDuration() <= 0) {
                    int currentPosition = (int) getCurrentTime();
                    int totalTime = (int) getDuration();
                    if (currentPosition <= 0 || totalTime <= 0) {
                        // 当前进度不合法，不显示
                        if (isPlaying()) {
                            player.pause();
                            playStatistics.pauseState = 1;
                            reportPlayState();
                        }
                        setPlayingFlag(isPlay);
                        return;
                    }
                    // Seeds the progress view with positions from the player so the paused bar
                    // shows real values.
                    progressView.setVodData(currentPosition, totalTime);
                    progressView.setVisibility(View.VISIBLE);
                } else {
                    progressView.setVisibility(View.VISIBLE);
                }

                // 暂停后隐藏控制界面延时
                if (handler != null) {
                    // Message 2 goes out after controlHideDelayMs (4000 ms); a later
                    // setPausedState or showSeekBar removes it first.
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessageDelayed(msg, controlHideDelayMs);
                }
                setBufferVisible(false);

                if (totalTimeText != null) {
                    // The total time label is refreshed from the player's duration every time the
                    // paused progress is shown.
                    totalTimeText.setText(progressView.formatTime((int) player.getDuration()));
                }

                // The clock is shown only when the mute icon is absent or hidden, so the two do
                // not show at once.
                if (timeView != null && (muteFlagIcon == null || muteFlagIcon.getVisibility() != View.VISIBLE)) {
                    setTimeViewVisible(true);
                    if (progressView.isShiftMode()) {
                        shiftIcon.setVisibility(View.GONE);
                    }
                }
                if (playFlagIcon != null) {
                    playFlagIcon.setBackgroundResource(R.drawable.play_control_pause);
                }
                if (shadeIcon != null) {
                    shadeIcon.setBackgroundResource(R.color.shade);
                }
                if (playFlagIcon != null) {
                    playFlagIcon.setVisibility(View.VISIBLE);
                }
                playControlLayout.setVisibility(View.VISIBLE);
                onControlsVisibilityChanged(false, false);

            }

            // The player is paused in both pause cases, with or without progress; the report is
            // sent only if it was playing.
            if (isPlaying()) {
                player.pause();
                playStatistics.pauseState = 1;
                reportPlayState();
            }


        }


        // The playing flag tracks the requested state even when the player was already in that
        // state.
        setPlayingFlag(isPlay);

    }

    /**
     * Returns true for any input here.
     */
    protected boolean checkCanPlay(boolean canPlay) {

        return true;
    }

    /**
     * 查找清晰度在列表中的位置，未找到返回0
     * */
    public int getDefinitionIndex(int level) {
        // Turns a definition level into a position in definitionNames. With names [HD, SD, ST] and
        // a level that maps to "SD", the result is 1; a name that is not found also gives 0, the
        // same as the first entry.
        String definition = PlayManager.indexToDefinition(level);//将清晰度索引映射为清晰度名称，比如HD/ST等等
        int index = 0;

        //遍历清晰度名称，与枚举相等
        for (int i = 0; i < definitionNames.size(); i++) {

            if (((String) definitionNames.get(i)).equals(definition)) {

                return i;

            }
        }

        return index;
    }

    /**
     * Frees the current player and clears the shared play info, then always stops the time ticker
     * and reports the session as inactive, even when there was no player.
     */
    public void releaseResources() {

        if (player != null) {

            pausePlayer();
            player.release();
            player = null;
            KeyDispatcher.getInstance().getPlayInfo().reset();

        }

        startTimeTicker(false);

        playStatistics.active = false;
        reportPlayState();

    }

    /**
     * Priority: the open menu gets the key, then a visible progress bar or a known position and
     * duration opens the rewind seek bar; otherwise false leaves the key unhandled.
     */
    public boolean handleRewindKey(KeyEvent e) {

        if (playMenu.getVisibility() == View.VISIBLE)
        {

            playMenu.dispatchKeyEvent(e);
        }
        else if (progressView.getVisibility() == View.VISIBLE)
        {
            showSeekBar(false);
        }
        else if (getCurrentTime() > 0 && getDuration() > 0) {
            showSeekBar(false);
        }
        else
        {
            return false;
        }
        return true;


    }

    protected void onSeekBarVisible(boolean visible) {

    }

    /**
     * Ignores a repeat of the current index and any call without a context or player. An
     * out-of-range index falls back to 0, and currentVideo must be non-null.
     */
    public void changeEpisode(final int selectIndex, boolean forceUpdate) {

        if (selectIndex == episodeIndex)
        {
            return;
        }

        if (context == null) {
            return;
        }

        if (player == null) {
            return;
        }

        episodeIndex = selectIndex;

        if (episodeIndex < 0 || episodeIndex >= currentVideo.sources.size()) {
            episodeIndex = 0;
        }
        ChannelInfo newInfo = (ChannelInfo) currentVideo.sources.get(episodeIndex);
        String url = newInfo.url;

        // Keeps an already captured position; otherwise the last seek target is saved before the
        // new source loads.
        if (lastPlayTime < 0) {
            lastPlayTime = (int) seekTarget;
        }
        // The UI is set to playing and the buffer overlay shown before parsing starts, so the
        // buffering view covers the gap until the new stream plays.
        setPausedState(true, false);
        setBufferVisible(true);
        loadPlayUrl(url);
        // The headline hook, source icon and statistics all use the source name of the newly
        // chosen entry.
        onHeadlineChanged(((ChannelInfo) currentVideo.sources.get(episodeIndex)).source);

        updateSourceIcon(episodeIndex);

        playStatistics.sourceName = ((ChannelInfo) currentVideo.sources.get(episodeIndex)).source;
        reportPlayState();
    }

    /**
     * Starts an address parse whose result comes back through playInfoListener. Live mp2p
     * addresses with a type-2 player skip parsing and get a failed result at once.
     */
    public void loadPlayUrl(String purl) {

        if ("live".equals(sourceType) && (getPlayerType() == 2) && purl.startsWith("mp2p://")) {
            com.quadarix.i.live.ChannelInfo failedInfo = new com.quadarix.i.live.ChannelInfo();
            failedInfo.videoSource = ParseResult.PARSE_FAILED;
            playInfoListener.onParseEvent(failedInfo);

        } else {

            currentPlayUrl = purl;
            UrlParseManager.getInstance().setCallback(playInfoListener);
            // The parse call depends on the case: the player's own type first, then the live type,
            // and for everything else the current definition level mapped to a bit-type name.
            if(player != null && player.getPlayerType() == PlayerType.SOHU_ONLY_PLAYER)

            {
                UrlParseManager.getInstance().parseSoHuUrl(purl);

            }

            else if ("live".equals(sourceType)) {
                UrlParseManager.getInstance().parseUrl(purl);
            } else {
                UrlParseManager.getInstance().parseUrlWithBitType(purl, PlayManager.indexToDefinition(definitionIndex));

            }

            // The hook gets 0 for each new parse, so subclasses can reset buffer progress display.
            onBufferProgress(0);

        }

    }

    /**
     * The view is told to mute (true) or unmute (false), and the system controller then takes the
     * volume the view reports; without a volumeView nothing changes.
     */
    public void setVolumeMute(boolean needMute) {
        if (volumeView != null) {

            if (needMute) {
                volumeView.setVolume(true);

            } else {
                volumeView.setVolume(false);
            }

            if (player != null) {
                AudioController audioController = MediaApi.getAudioController();
                if (audioController != null) {
                    audioController.setVolume(volumeView.getCurrentVolume());
                }
            }
        }

    }

    public void onControlsVisibilityChanged(boolean isHide_CK, boolean isNeedAni) {

    }

    /**
     * Mirrors handleRewindKey with the forward seek bar; returns false when no menu, progress bar
     * or valid position is available.
     */
    public boolean handleFastForwardKey(KeyEvent e) {
        if (playMenu.getVisibility() == View.VISIBLE)
        {
            playMenu.dispatchKeyEvent(e);
        }
        else if (progressView.getVisibility() == View.VISIBLE) {
            showSeekBar(true);
        }
        else if (getCurrentTime() > 0 && getDuration() > 0) {

            showSeekBar(true);
        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * Showing is skipped while paused, so a paused screen never gets a buffer overlay. Hiding also
     * cancels and drops the buffer-hint timer.
     */
    public void setBufferVisible(boolean needShow) {
        StatLogger.logDebug(logTag, "showOrHideBuffer:" + needShow + " isPause:" + isPaused);
        if (needShow) {
            if (!isPaused) {
                // The rate text is the player's load figure plus "kb/s", drawn in a light grey
                // font after the episode and definition label.
                String bufferPercentText = " <font color='#efefef'>" + getBitrateText() + "</font>";

                bufferText.setText(Html.fromHtml(definitionText + bufferPercentText));
                bufferLayout.setVisibility(View.VISIBLE);

                progressView.hasShiftLeft();
            }
        } else {

            if (bufferHintTimer != null) {
                bufferHintTimer.reset();
                bufferHintTimer = null;
            }

            bufferLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same as checking player == null.
     */
    public boolean isPlayerNull() {

        if (player == null) {

            return true;
        } else {

            return false;
        }

    }

    /**
     * Without a context the key is reported as handled. With the menu closed, only volume mode 1
     * on non-live content mutes; otherwise the key is left unhandled.
     */
    public boolean handleVolumeUpKey(KeyEvent e) {
        if (context == null)
        {
            return true;
        }
        if (playMenu.getVisibility() == View.VISIBLE) {
            playMenu.dispatchKeyEvent(e);
        } else if (ToastManager.getVolumeMode() == 1 && !"live".equals(sourceType)) {
            setVolumeMute(true);
        } else {
            return false;
        }
        return true;

    }

    /**
     * Resumes once if the menu was open, then again if the player is still not playing, so after
     * this call the play branch of setPausedState has run at least once whenever a player exists.
     */
    public void hideMenuAndResume() {
        if (playMenu != null && playMenu.getVisibility() == View.VISIBLE) {
            playMenu.setVisibility(View.GONE);
            setPausedState(true, false);
        }
        if (!isPlaying()) {
            setPausedState(true, false);
        }
    }

    /**
     * Counterpart of the volume-up handler: with the menu closed and volume mode 1 on non-live
     * content, it unmutes instead of muting.
     */
    public boolean handleVolumeDownKey(KeyEvent e) {
        if (playMenu.getVisibility() == View.VISIBLE) {
            playMenu.dispatchKeyEvent(e);
        } else if (ToastManager.getVolumeMode() == 1 && !"live".equals(sourceType)) {
            setVolumeMute(false);
        } else {
            return false;
        }
        return true;
    }

    public void onPause() {

    }

    public void onResume() {

    }

    /**
     * Frees the player before prompting. The parameter hides the errorMessage field, so only the
     * argument decides the text: push playback has a fixed message, a non-empty argument is shown
     * as-is, and anything else shows the play_error resource.
     */
    public void onPlayError(String errorMessage) {

        releaseResources();
        StatLogger.logDebug(logTag, "error exit");

        if (!isReleased) {

            if (videoInfo != null && videoInfo.isPush) {
                ToastManager.getInstance().showPrompt("推送失败，3秒后退出播放。", "", exitCallback, 0);
            } else if (errorMessage != null && errorMessage.length() > 0) {

                ToastManager.getInstance().showPrompt(errorMessage, "", exitCallback, 1);
            } else {
                ToastManager.getInstance().showPrompt(PageNavigator.getStringRes(R.string.play_error), "", exitCallback, 24);

            }

        }

    }


    public void onPlayStarted() {

    }

    public void onPlayStart() {
    }

    public void onPlayerChanged(boolean changed) {

    }


    /**
     * Positions at or beyond the list size are ignored. The hint label is shown even when the
     * chosen definition is already playing; the stream switches only when the definition name
     * differs.
     */
    public void changeDefinition(int selectItem) {

        if (selectItem >= definitionNames.size()) {
            return;
        }

        String definition = (String) definitionNames.get(selectItem);

        String definitionLabel = "";
        // Names map to labels ST, SD, HD and XD in turn. For online videos SD is then relabelled,
        // so the same SD name shows a different hint there.
        if (definition.equals("ST")) {

            definitionLabel = "标清";

        } else if (definition.equals("SD")) {
            definitionLabel = "高清";
        } else if (definition.equals("HD")) {
            definitionLabel = "超清";
        } else if (definition.equals("XD")) {
            definitionLabel = "蓝光";
        }

        if (videoInfo.onlineVideo != null) {

            if (definition.equals("ST")) {
                definitionLabel = "标清";
            } else if (definition.equals("SD")) {
                definitionLabel = "原画";
            }

        }

        showHint(definitionLabel);


        //比较相同与否，不同的话就切换
        if (!definition.equals(PlayManager.indexToDefinition(definitionIndex))) {
            // The stored level is derived from the chosen name, so later lookups through
            // getDefinitionIndex find this same entry.
            definitionIndex = PlayManager.definitionToIndex(definition);
            StatLogger.logDebug(logTag, "definitionIndex2:" + definitionIndex);
            StatLogger.logDebug("UrlParseHelper", "BasePlayontroller---changeDefinition----definition:" + definitionLabel);
            updateDefinitionIcon();
            setPausedState(true, false);
            setBufferVisible(true);
            // The URL comes from the same position as the name, so definitionNames and
            // definitionUrls must be in step.
            String url = (String) definitionUrls.get(selectItem);

            if (parseInfo != null && parseInfo.streamInfo != null && parseInfo.streamInfo.isDirect) {

                url = parseInfo.streamInfo.directUrl;

            }

            // The position is read before pausePlayer stops the player, and the new stream starts
            // from it.
            long lastTime = getCurrentTime();
            pausePlayer();
            StatLogger.logDebug(logTag, "seek->lastTime:" + lastTime);

            if (parseInfo != null) {

                playUrlFromTime(url, parseInfo.streamInfo, lastTime);
            } else {

                playUrlFromTime(url, null, lastTime);
            }

            playStatistics.definition = definitionIndex;
            reportPlayState();

        }

    }

    /**
     * Always returns true. When no seek step is waiting (shift mode, hidden bar, or next progress
     * 0 or less), it defers by posting message 4 after 1000 ms; otherwise it applies the pending
     * seek at once.
     */
    public boolean handleSeekConfirm(KeyEvent e) {

        lastKeyEvent = e;

        if (progressView.isShiftMode() || progressView.getVisibility() != View.VISIBLE
                || progressView.getNextProgress() <= 0) {

            if (canHideControls) {
                keyHandled = false;
            }

            // handleOkKey removes message 4 first, so an OK key within that second overrides the
            // deferred action.
            if (handler != null) {

                Message msg = new Message();
                msg.what = 4;

                handler.sendMessageDelayed(msg, 1000);
            }
        } else {
            progressView.postUpdateNow();
            keyHandled = true;

        }

        return true;

    }

    /**
     * Parsing is stopped for every type except movie, where it is stopped only for push playback.
     * Outside LiveListPage, only the menu listener is told to exit.
     */
    public void exitPlayer(String startupSource) {

        if (PageNavigator.getCurrentPage() instanceof LiveListPage) {

            if ("movie".equals(sourceType)) {

                if (videoInfo != null && videoInfo.isPush) {
                    UrlParseManager.getInstance().clearParseData();
                }
            } else {
                UrlParseManager.getInstance().clearParseData();

            }

            if (videoInfo != null && "kids".equals(videoInfo.category)) {
                if (needExitPrompt) {
                    KidsAlarmManager.getInstance().notifyExit(true);
                }
            }

            // Order on this page: hooks run, the ticker stops, the player and then all listeners
            // are released, and only then does navigation go back.
            onPlayerChanged(true);
            onSubtitleChanged(startupSource);
            startTimeTicker(false);
            onPlayStarted();
            releaseResources();
            releasePlayer();

            PageNavigator.onBackPressed();

        } else {

            if (menuListener!=null) {
                menuListener.onExit();
            }

        }

    }

    /**
     * videoInfo must be non-null whenever the show branch runs, since it reads
     * videoInfo.onlineVideo even for live content. Nothing happens unless the content is live,
     * online, or has currentVideo.
     */
    public void showMenu(boolean show) {

        menuKeyPressed = false;

        if (context == null || playMenu == null) {
            return;
        }

        // Opening resets the overlay to its playing look first, because the pause call below runs
        // without the progress view.
        if ("live".equals(sourceType) || (videoInfo.onlineVideo != null) || (currentVideo != null)) {
            if (show) {

                moveFlagIcon(false);
                isPaused = false;
                if (shadeIcon != null) {
                    shadeIcon.setBackgroundResource(R.color.transparent);
                }

                if (timeView != null) {
                    setTimeViewVisible(false);

                }
                if (playFlagIcon != null) {
                    playFlagIcon.setVisibility(View.GONE);
                }
                progressView.setVisibility(View.GONE);
                playControlLayout.setVisibility(View.GONE);

                // For online videos the definition lists are replaced with two fixed entries, SD
                // then ST, with their URLs from WebDefinitions, so any parsed definitions are
                // dropped.
                if (videoInfo.onlineVideo != null) {
                    // 网络视频菜单

                    definitionNames.clear();
                    definitionUrls.clear();
                    definitionNames.add("SD");
                    definitionUrls.add(WebDefinitions.sdUrl);

                    definitionNames.add("ST");
                    definitionUrls.add(WebDefinitions.stUrl);


                    String title = videoInfo.onlineVideo.title;
                    playMenu.setItemTitle(1, title);

                    playMenu.setMenuData(1, null, definitionNames, null, null, true, true, sourceType);

                    // Selects the menu entry for the current level by turning it into a list
                    // position.
                    playMenu.selectItem(4, getDefinitionIndex(definitionIndex));


                    // Item 6 shows 0 for the native player and 1 for any other type.
                    if (player != null && PlayerType.NATIVE_PLAYER == player.getPlayerType()) {
                        playMenu.selectItem(6, 0);
                    } else {
                        playMenu.selectItem(6, 1);
                    }


                    int startIndex = savedPosition;
                    if (startIndex < 0) {
                        startIndex = 0;
                    }
                    playMenu.selectItem(7, startIndex);

                } else {

                    // Kids, sports, mv, hot and xiqu need currentVideo to be non-null, since they
                    // read currentVideo.sid for the collected state.
                    if ("kids".equals(sourceType)) {
                        if (TextUtils.isEmpty(videoTitle) || videoTitle.equals(videoKey)) {
                            playMenu.setMenuData(episodeNames, definitionNames, videoKey, currentVideo, true, AppPrefs.getInstance().isLocalVod(currentVideo.sid), sourceType);
                        } else {
                            playMenu.setMenuData(episodeNames, definitionNames, videoKey, playDetail, true, AppPrefs.getInstance().isLocalVod(currentVideo.sid), sourceType);
                        }

                        playMenu.setFavoriteChecked(this.isFavoriteEnabled());
                    } else if ("sports".equals(sourceType)) {
                        playMenu.setMenuData(episodeNames, definitionNames, videoKey, currentVideo, true, AppPrefs.getInstance().isLocalCollect(currentVideo.sid), sourceType);


                    } else if ("mv".equals(sourceType)) {
                        StatLogger.logDebug(logTag, "sid:" + currentVideo.sid + "MVIsCollected" + AppPrefs.getInstance().hasLocalRecord(currentVideo.sid));
                        // update the favorite icon in the menu
                        if (AppPrefs.getInstance().hasLocalRecord(currentVideo.sid)) {
                            playMenu.setMenuData(episodeNames, definitionNames, videoKey, currentVideo, true, true, sourceType);
                        } else {
                            playMenu.setMenuData(episodeNames, definitionNames, videoKey, currentVideo, true, false, sourceType);
                        }

                        playMenu.setFavoriteChecked(isFavoriteEnabled());

                    } else if ("hot".equals(sourceType) || "xiqu".equals(sourceType)) {
                        // update the favorite icon in the menu
                        if (AppPrefs.getInstance().isLocalItem(currentVideo.sid)) {
                            playMenu.setMenuData(episodeNames, definitionNames, videoKey, currentVideo, true, true, sourceType);
                        } else {
                            playMenu.setMenuData(episodeNames, definitionNames, videoKey, currentVideo, true, false, sourceType);
                        }

                        playMenu.setFavoriteChecked(isFavoriteEnabled());
                    } else if ("live".equals(sourceType)) {

                        playMenu.setMenuData(2, episodeNames, null, videoKey, null, true, true, sourceType);

                    } else {
                        playMenu.setMenuData(episodeNames, definitionNames, videoKey, playDetail, true, false, sourceType);
                    }
                    playMenu.selectItem(1, episodeIndex);
                    playMenu.selectItem(4, getDefinitionIndex(definitionIndex));
                    if (player != null && PlayerType.NATIVE_PLAYER == player.getPlayerType()) {
                        playMenu.selectItem(6, 0);
                    } else {
                        playMenu.selectItem(6, 1);
                    }
                }
                // Menu item 5 shows the current display mode, mapped back to a menu code by
                // getSourceType.
                playMenu.selectItem(5, getSourceType());


                // The player is paused while the menu is open, except in shift mode with no shift
                // time left.
                if (progressView == null || !progressView.isShiftMode()
                        || progressView.hasShiftLeft()) {
                    setPausedState(false, false);
                }

                if (progressView.isShiftMode()) {
                    playMenu.setShiftAvailable(progressView.hasShiftLeft());
                }
                playMenu.setVisibility(View.VISIBLE);

                networkCallback.onRefresh(false);

            } else {

                // Closing the menu resumes playback first and then hides the menu.
                setPausedState(true, false);
                playMenu.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Always consumes the key. Any deferred message 4 from handleSeekConfirm is cancelled before
     * the key is handled.
     */
    public boolean handleOkKey(final KeyEvent e) {
        if (handler != null) {

            handler.removeMessages(4);
        }

        // The centre key acts only when handleSeekConfirm left keyHandled false: it replays the
        // saved event to an open menu, or else toggles pause with progress shown.
        if (e.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            canHideControls = true;
            if (!keyHandled) {
                if (playMenu.getVisibility() == View.VISIBLE) {
                    //处理键值
                    playMenu.dispatchKeyEvent(lastKeyEvent);
                    keyHandled = true;
                } else if (isPlaying()) {

                    setPausedState(false, true);

                } else {

                    setPausedState(true, true);

                }
            }

        } else if (e.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || e.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

            // With the progress bar visible, left or right either hides it after 3000 ms once
            // (skipFirstSeek) or schedules its update after 1000 ms.
            if (progressView != null && progressView.getVisibility() == View.VISIBLE) {

                if (skipFirstSeek) {
                    skipFirstSeek = false;
                    progressView.postDelayedHide(3000);

                } else {

                    progressView.postDelayedStart(1000);
                }
            }
        } else if (e.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            menuKeyPressed = false;
        } else if (e.getKeyCode() == 1001) {

            // Key code 1001 mutes and 1002 unmutes, with no check of the volume mode.
            setVolumeMute(true);

        } else if (e.getKeyCode() == 1002) {

            setVolumeMute(false);
        }
        return true;

    }

    /**
     * Null-safe wrapper that maps true to VISIBLE and false to GONE.
     */
    protected void setTimeViewVisible(boolean isVisible) {
        if (timeView != null) {
            int visibility = isVisible ? View.VISIBLE : View.GONE;
            timeView.setVisibility(visibility);
        }
    }

    /**
     * Only toggles the menu while the control layout is hidden and no earlier toggle is waiting.
     * For example, two calls in a row open the menu and then do nothing until menuKeyPressed is
     * cleared; passing null clears it at once.
     */
    public boolean handleMenuToggleKey(KeyEvent e) {

        canHideControls = true;

        if (playControlLayout.getVisibility() != View.VISIBLE) {
            if (!menuKeyPressed) {
                if (playMenu.getVisibility() != View.VISIBLE) {
                    showMenu(true);
                } else {
                    showMenu(false);

                }
            }

            menuKeyPressed = true;
        }


        if (e == null)
        {

            menuKeyPressed = false;
        }

        return true;

    }

    /**
     * Priority: close an open menu and resume, then apply a pending seek, then resume a paused
     * screen showing the pause icon; otherwise the key is left unhandled.
     */
    public boolean handleCancelKey(KeyEvent e)
    {

        canHideControls = true;
        if (playMenu.getVisibility() == View.VISIBLE)
        {
            playMenu.setVisibility(View.GONE);
            setPausedState(true, false);
        }
        else if (!progressView.isShiftMode() && (progressView.getVisibility()) == View.VISIBLE
                && (progressView.getNextProgress() >= 0))
        {
            progressView.postUpdateNow();
        } else if (isPaused && (playFlagIcon.getVisibility() == View.VISIBLE)) {

            setPausedState(true, true);
        }
        else
        {
            return false;
        }

        return true;

    }

    /**
     * Returns false here, leaving extra keys unhandled.
     */
    public boolean handleExtraKey(KeyEvent e) {
        return false;
    }

    /**
     * false whenever there is no player.
     */
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        } else {
            return false;
        }

    }

    /**
     * Calls stop on the player, not pause; callers use it to end the current stream before setting
     * a new source or releasing.
     */
    public void pausePlayer() {
        if (player != null) {
            player.stop();

        }
    }


    /**
     * Outside shift mode the label is hidden. In shift mode with isShift, it shows "当前" plus the
     * clock when shift time is left, and otherwise ends visible with "直播中" plus the clock; with
     * isShift false it is hidden.
     */
    public void setLiveTimeLabel(boolean isShift) {

        if (!progressView.isShiftMode()) {
            if (liveInfoLayout != null) {
                liveInfoLayout.setVisibility(View.GONE);
            }
        } else {
            if (isShift) {
                if (progressView.hasShiftLeft()) {
                    liveInfoLayout.setVisibility(View.VISIBLE);
                    liveInfoText.setText("当前" + TimeServer.getCurrentClock());
                    onControlsShown();

                } else {
                    if (PlayType.NOSHIFT == progressView.getProgressType()) {
                        liveInfoLayout.setVisibility(View.GONE);
                        if (liveInfoText != null) {
                            liveInfoText.setText("该频道暂无时移源");
                        }

                    }
                    liveInfoLayout.setVisibility(View.VISIBLE);
                    liveInfoText.setText("直播中" + TimeServer.getCurrentClock());
                }
            } else {
                liveInfoLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The flag is always stored, but only mv and xiqu (compared without case) write a play mode, 1
     * or 0, to preferences, and isFavoriteEnabled reads that mode back.
     */
    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
        if (isFavorite) {
            if (sourceType.equalsIgnoreCase("mv")) {
                AppPrefs.getInstance().setMvPlayMode(1);
            } else if (sourceType.equalsIgnoreCase("xiqu")) {
                AppPrefs.getInstance().setXiquPlayMode(1);
            }
        } else if (sourceType.equalsIgnoreCase("mv")) {
            AppPrefs.getInstance().setMvPlayMode(0);
        } else if (sourceType.equalsIgnoreCase("xiqu")) {
            AppPrefs.getInstance().setXiquPlayMode(0);
        }
    }

    /**
     * 按片源名称查找分集索引，未找到返回0
     * */
    public int getSourceIndex(String sourceName) {
        // Live content, a missing currentVideo or an unknown name all return 0, the same as a
        // match on the first source.
        if (!sourceType.equals("live") && currentVideo != null) {
            for (int i = 0; i < currentVideo.sources.size(); i++) {
                if (((ChannelInfo) currentVideo.sources.get(i)).source.equals(sourceName)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 显示片源图标，无图标时显示片源名称
     * */
    public void updateSourceIcon(int index) {
        // currentVideo must be non-null and index in range. A source with no logo (-1) shows its
        // name as text instead, and either way the three-second hide timer restarts.
        if (sourceLogoIcon != null && currentVideo.sources.get(index) != null) {
            String sourceName = ((ChannelInfo) currentVideo.sources.get(index)).source;
            int logoRes = ToastManager.getSourceLogo(sourceName);
            if (logoRes != -1) {
                sourceLogoIcon.setBackgroundResource(logoRes);
                sourceLogoIcon.setVisibility(View.VISIBLE);
            } else {
                menuRemindText.setText(sourceName);
                menuRemindText.setVisibility(View.VISIBLE);
            }
            restartHideTimer(true);
        }
    }


    /**
     * 0 without a player, and callers treat 0 or less as no valid position.
     */
    public long getCurrentTime() {
        long cu = 0;
        if (player != null) {
            cu = player.getCurrentPosition();
        }
        return cu;
    }

    /**
     * Does nothing after release or without a context; the prompt is shown with no callback.
     */
    public void showToast(String message) {
        if (isReleased) {
            return;
        }
        if (context != null) {
            ToastManager.getInstance().showPrompt(message, "", null, 0);
        }
    }


    /**
     * For example a load figure of 512 gives "512kb/s"; without a player the text is empty.
     */
    public String getBitrateText() {
        if (player != null) {
            return player.getLoadDuration() + "kb/s";

        } else {
            return "";
        }

    }

    /**
     * Posts timeUpdateListener after 1000 ms on autoHideTimer, creating the timer when needed;
     * stopping resets it and sets it to null.
     */
    public void startTimeTicker(boolean toStart) {

        if (toStart) {

            if (!isReleased) {

                if (autoHideTimer == null) {
                    autoHideTimer = new DelayTimer();
                }
                autoHideTimer.postWithDelay(1000, timeUpdateListener);

            }

        } else {
            if (autoHideTimer != null) {
                autoHideTimer.reset();
                autoHideTimer = null;
            }
        }
    }

    /**
     * 0 without a player, matching getCurrentTime's convention.
     */
    public long getDuration() {

        long du = 0;
        if (player != null) {
            du = player.getDuration();
        }
        return du;

    }

    /**
     * 开关加载检查计时器，间隔500ms
     * */
    public void toggleLoadingTimer(boolean toStart) {
        // Starting is ignored after release; stopping sets the timer to null, so the next start
        // builds a new one.
        if (toStart) {
            if (!isReleased) {
                if (timeTicker == null) {
                    timeTicker = new DelayTimer();
                }
                timeTicker.postWithDelay(500, loadingCheck);
            }
        } else {
            if (timeTicker != null) {
                timeTicker.reset();
                timeTicker = null;
            }
        }
    }

    /**
     * Stops playback and sets the stopped flag, which bindPlayer and playNewVideo clear again.
     */
    public void stopAndMark() {

        pausePlayer();
        stopped = true;

    }

    /**
     * Outside shift mode, if the progress view lacks data or the total shows "00:00:00", position
     * and duration are fetched from the player, and the bar is not shown at all when either is 0
     * or less.
     */
    public void showSeekBar(boolean goForward) {
        if (!progressView.isShiftMode()) {

            if (progressView.getCurrentDuration() <= 0
                    || progressView.getMaxDuration() <= 0
                    || (null != totalTimeText && "00:00:00".equals(totalTimeText.getText()))
                    ) {
                int currentPosition = (int) getCurrentTime();
                int totalTime = (int) getDuration();
                if (currentPosition <= 0 || totalTime <= 0) {
                    // 当前进度不合法，不显示
                    return;
                }

                if (totalTimeText != null) {
                    totalTimeText.setText(progressView.formatTime(totalTime));
                }
                progressView.setVodData(currentPosition, totalTime);
            }
        }

        isSeekBarShown = true;

        if (bufferLayout != null && bufferLayout.getVisibility() == View.VISIBLE) {
            setBufferVisible(false);
        }
        if (handler != null) {
            handler.removeMessages(2); // 取消隐藏控制面板任务
        }
        // While paused, the flag icon is brought back and message 2 is posted again, so the
        // overlay hides after controlHideDelayMs.
        if (isPaused) {
            moveFlagIcon(false);
            if (handler != null) {
                // 使用controlHideDelayMs的控制面板隐藏延时
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessageDelayed(msg, controlHideDelayMs);
            }
        }
        progressView.setVisibility(View.VISIBLE);

        if (goForward) {
            playFlagIcon.setBackgroundResource(R.drawable.play_control_speed);
        } else {
            playFlagIcon.setBackgroundResource(R.drawable.play_control_reverse);
        }

        if (playControlLayout.getVisibility() != View.VISIBLE) {
            progressView.setVisibility(View.VISIBLE);
            playControlLayout.setVisibility(View.VISIBLE);

        }

        // Going forward at 100% progress hides the flag icon, since there is nothing left to skip
        // ahead.
        if (goForward && progressView.getCurrentProgressPrecent() == 1) {
            playFlagIcon.setVisibility(View.GONE);
        } else {
            playFlagIcon.setVisibility(View.VISIBLE);
        }
        // The progress timer runs forward or backward to match the key direction.
        if (goForward) {
            progressView.startTimer(true);
        } else {
            progressView.startTimer(false);
        }


    }

    /**
     * 是否可以播放；非强制且尚无播放进度时启动加载检查计时器
     * */
    public boolean checkPlayable(boolean force) {

        // With force, the result is true at once. Otherwise it is false while the position is 0 or
        // less, and the 500 ms loading check starts.
        if (force) {

            return true;
        } else {

            if (getCurrentTime() <= 0) {

                toggleLoadingTimer(true);

                return false;
            }
        }
        return true;
    }


    /**
     * 释放播放器，清除所有资源
     * */
    public void releasePlayer() {
        // Final teardown. The player is stopped and released, then listeners, tasks and the
        // handler are set to null, so later handler uses are skipped by their null checks.
        StatLogger.logDebug(logTag, "releasePlayer");
        if (player != null) {

            if (player.isPlaying()) {
                pausePlayer();
            }
            player.release();
        }

        playerCallback = null;
        if (progressView!=null) {
            progressView.releaseTempBar();
        }
        loadingCheck = null;
        animatorListener = null;
        UrlParseManager.getInstance().setCallback(null);
        playInfoListener = null;
        exitCallback = null;
        progressListener = null;
        handler = null;
        timeUpdateListener = null;
        if (playMenu != null) {
            playMenu.setMenuData(null, null, null, null, true, true, sourceType);
            playMenu.setOnMenuClick(null);
            playMenu.release();
        }

        toggleLoadingTimer(false);
        startTimeTicker(false);
        // The flag is set before removeListeners, which sets playMenu to null, so later menu calls
        // find no menu.
        isReleased = true;
        removeListeners();
        HourlyRefreshTimer.getInstance().release();
        // The inactive state is reported and the shared play info reset last, after all callbacks
        // have been cut.
        playStatistics.active = false;
        reportPlayState();

        KeyDispatcher.getInstance().getPlayInfo().reset();


    }

    /**
     * Needs a context and a flag icon. Moving left sends the icon to scaled offsets (577, 303) at
     * 10/21 of its size, about 0.48, over 500 ms; moving back reverses this once no return
     * animation is running.
     */
    public void moveFlagIcon(boolean toLeft) {
        if (context == null || playFlagIcon == null) {
            return;
        }
        playFlagIcon.bringToFront();
        if (toLeft) {
            isFlagMoved = true;
            // Entering the corner position also hides the control layout and live label and shows
            // the small progress bar.
            ViewPropertyAnimator.animate(playFlagIcon).translationXBy(0).translationX(ScreenScaler.scale(577)).translationYBy(0).translationY(ScreenScaler.scale(303)).scaleXBy(1).scaleX(10f / 21).scaleYBy(1).scaleY(10f / 21).setDuration(500);
            playControlLayout.setVisibility(View.GONE);
            if (shadeIcon != null) {
                shadeIcon.setBackgroundResource(R.color.transparent);
            }
            if (tempProgressLayout != null) {
                tempProgressLayout.setVisibility(View.VISIBLE);
            }
            if (liveInfoLayout != null) {
                liveInfoLayout.setVisibility(View.GONE);
            }

        } else {
            isFlagMoved = false;
            if (!flagAnimating) {
                flagAnimating = true;
                // Only this return animation gets animatorListener, and with it the shade, control
                // layout and clock come back while the small bar is hidden.
                ViewPropertyAnimator.animate(playFlagIcon).translationXBy(ScreenScaler.scale(577)).translationX(0).translationYBy(ScreenScaler.scale(303)).translationY(0).scaleXBy(10f / 21).scaleX(1).scaleYBy(10f / 21).scaleY(1).setDuration(500).setListener(animatorListener);
                if (shadeIcon != null) {
                    shadeIcon.setBackgroundResource(R.color.shade);
                }
                playControlLayout.setVisibility(View.VISIBLE);
                if (timeView != null && (muteFlagIcon == null || muteFlagIcon.getVisibility() != View.VISIBLE)) {
                    setTimeViewVisible(true);
                }
                if (tempProgressLayout != null) {
                    tempProgressLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Maps the player's display mode to a menu index: 0 gives 0, 2 gives 2, 3 gives 3, 5 gives
     * 1, and any other value gives 2. Without a player the result is 0.
     */
    public int getSourceType() {
        if (player != null) {

            int us = player.getDisplayMode();

            switch (us) {

                case 0:
                    return 0;
                case 2:
                    return 2;
                case 3:
                    return 3;
                case 5:
                    return 1;
                default:
                    return 2;
            }

        } else {
            return 0;
        }
    }

    /**
     * Live, hot, xiqu and mv never show skip toasts; any other type needs a non-null context.
     */
    public void showSkipTip(boolean startOrEnd) {

        if ("live".equals(sourceType) || "hot".equals(sourceType) || "xiqu".equals(sourceType) || "mv".equals(sourceType)) {
            return;
        }
        if (startOrEnd) {

            showToast(context.getString(R.string.skip_title));

        } else {

            showToast(context.getString(R.string.skip_tail));

        }
    }

    /**
     * Only a third-party player gives 2; no player, or any other type, gives 1.
     */
    public int getPlayerType() {
        if (player == null || !player.getPlayerType().equals(PlayerType.THRID_PARTY_PLAYER)) {

            return 1;
        } else {//第三方播放器

            return 2;
        }
    }

    /**
     * Cancels a pending hint first, so repeated calls never stack; with replay false it only
     * cancels.
     */
    public void scheduleBufferHint(boolean replay) {

        if (playerHintTimer.isPending()) {

            playerHintTimer.reset();

        }

        if (replay) {
            playerHintTimer.postAfterDelay(5000L, null);
        }

    }

    /**
     * progressView and playMenu must be non-null, so this has to run after initViews; the volume
     * view is optional.
     */
    public void bindListeners() {

        progressView.setListener(new PlayerOverlayListener(this));

        progressView.setOnshowListener(new PlayModeListener(this));
        playMenu.setOnMenuClick(new PlayMenuOptionListener(this));
        if (volumeView != null) {
            volumeView.setListener(new VolumeListener(this));
        }
    }


    public void onPlaybackVisibilityChange(boolean isVisible) {

    }

    /**
     * Only mv and xiqu can be enabled, read from their saved play modes; other types give false.
     * sourceType must be non-null.
     */
    public boolean isFavoriteEnabled() {
        if (sourceType.equalsIgnoreCase("mv")) {
            // 处理MV
            return 1 == AppPrefs.getInstance().getMvPlayMode();
        } else if (sourceType.equalsIgnoreCase("xiqu")) {
            // 处理戏曲
            return 1 == AppPrefs.getInstance().getXiquPlayMode();
        }
        return false;
    }

    /**
     * Stores the flag only; nothing else changes.
     */
    public void setPlayingFlag(boolean visible) {

        this.controlsVisible = visible;
    }

    /**
     * Once set, exitPlayer notifies the kids alarm on exit for kids-category videos.
     */
    public void markNeedExitPrompt() {

        needExitPrompt = true;

    }
    /**
     * Runs once until canHideControls is set true again by a key handler: it marks the key as
     * handled, blocks repeats, opens the menu and flags a refresh for hot, xiqu, sports and mv.
     */
    public void handleUserInteraction() {

        if (canHideControls) {

            keyHandled = true;
            canHideControls = false;
            showMenu(true);

            if (sourceType.equals("hot") || sourceType.equals("xiqu") || sourceType.equals("sports") || sourceType.equals("mv"))
            {

                needRefresh=true;

            }

        }
    }

    /**
     * A null message is ignored; otherwise the text shows and the three-second hide timer
     * restarts.
     */
    public void showHint(String message) {
        if (message != null) {
            menuRemindText.setText(message);
            menuRemindText.setVisibility(View.VISIBLE);
            restartHideTimer(true);

        }

    }

    // 移除监听器
    public void removeListeners() {
        if (progressView != null) {
            progressView.setListener(null);
        }
        if (playMenu != null) {
            playMenu.setOnMenuClick(null);
            playMenu = null;
        }
        if (volumeView != null) {
            volumeView.setListener(null);
        }
        KeyDispatcher.getInstance().setReportListener((ReportListener) null);
        StatLogger.logDebug(logTag, "removeListener end");
    }

    /**
     * The subject gets "-" plus the tag, so subject "A" with tag "B" is saved as "A-B";
     * buildPlayRecord fills tag only for mv items that have tags.
     */
    public void addToHistory() {
        showToast(context.getResources().getString(R.string.play_control_add_success));
        ProgramItem programItem = buildPlayRecord(currentVideo);
        programItem.subject = programItem.subject + "-" + programItem.tag;
        AppPrefs.getInstance().saveMvCollect(programItem, true);
    }

    /**
     * Removes the record built from currentVideo; unlike addToHistory, the subject is not changed
     * first.
     */
    public void removeFromHistory() {
        showToast(context.getResources().getString(R.string.play_control_del_success));
        AppPrefs.getInstance().removeMvCollect(buildPlayRecord(currentVideo), true);
    }

    /**
     * Saves the record built from currentVideo, unchanged, to the children's song list.
     */
    public void addToWatchLater() {
        showToast(context.getResources().getString(R.string.play_control_add_success));
        AppPrefs.getInstance().saveChildrenSong(buildPlayRecord(currentVideo), true);
    }

    /**
     * Counterpart of addToWatchLater: it removes the same kind of record from the children's song
     * list.
     */
    public void removeFromWatchLater() {

        showToast(context.getResources().getString(R.string.play_control_del_success));
        AppPrefs.getInstance().removeChildrenSong(buildPlayRecord(currentVideo), true);

    }


}
