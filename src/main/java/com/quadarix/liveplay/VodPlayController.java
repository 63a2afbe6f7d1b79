/*
 * Runs the on-demand video screen on top of BasePlayController: it picks a source and a
 * definition, resumes from stored records, routes remote keys to whichever overlay is visible,
 * decides what plays when a video ends, moves to another source when one fails, handles cloud
 * subtitles, and writes play history. sourceType and sourceId, read almost everywhere, choose the
 * mode: tv, comic and kids use an episode grid, zongyi and jilu a variety list, and hot, mv, xiqu,
 * sports and worldcup a pause list. refreshProgress starts each play through prepareSource and
 * applyPlayInfo, and parsePlayDefinitions ends in startPlayback. seekTarget, lastPlayTime,
 * episodeNames, pendingEpisodeNames and episodeIndex hold position and source state across these
 * calls. initViews must run before any key handler, because the handlers dereference the views it
 * finds without null checks.
 */
package com.quadarix.liveplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;
import com.quadarix.baseView.ExitShortVideoView;
import com.quadarix.baseView.HorizontalPauseView;
import com.quadarix.baseView.HorizontalPauseView;
import com.quadarix.baseView.PauseInfoListener;
import com.quadarix.baseView.SubtitleSet.SubtitleSetSingeTime;
import com.quadarix.baseView.SubtitleSet.SubtitleSetView;
import com.quadarix.baseView.mv.MVTopRankView;
import com.quadarix.baseView.mv.SourceListener;
import com.quadarix.baseView.play.DetailExitView;
import com.quadarix.baseView.play.EpisodeCallback;
import com.quadarix.baseView.play.SourceCallback;
import com.quadarix.baseView.play.EpisodeView;
import com.quadarix.baseView.play.ExitListener;
import com.quadarix.baseView.play.VarietyView;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.KeyDispatcher;
import com.quadarix.helper.PlayEvents;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.SubtitleView;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.CloudPlayRecord;
import com.quadarix.model.CloudSubtitle;
import com.quadarix.model.CollectItem;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;
import com.quadarix.model.Episode;
import com.quadarix.model.EpisodeGroup;
import com.quadarix.model.PlayParams;
import com.quadarix.model.PlayRecord;
import com.quadarix.model.RankTime;
import com.quadarix.model.UploadHistory;
import com.quadarix.page.PageState;
import com.quadarix.page.LiveListPage;
import com.quadarix.parser.LoginParser;
import com.quadarix.i.live.PlayManager;
import com.belravex.api.remote.RemoteController;
import com.belravex.api.remote.RemotePlayInfo;
import com.belravex.cyberlib.LibProvider;
import com.belravex.cyberlib.DownloadListener;
import com.belravex.cyberlib.LibManagerFactory;
import com.belravex.cyberlib.LibType;
import com.belravex.parser2.VideoInfo;
import com.belravex.player.PlayerFactory;
import com.belravex.player.PlayerType;
import com.belravex.model.MediaSource;
import com.belravex.model.SubtitleManager;
import com.belravex.model.SubtitleListListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class VodPlayController extends BasePlayController {
	/**
	 * Episode grid used for tv, comic and kids content (see isEpisodePage); varietyView serves
	 * zongyi and jilu. Both start INVISIBLE.
	 */
	EpisodeView episodeView;
	VarietyView varietyView;
	private TextView episodeInfoText;
	private LinearLayout playButtonLayout;
	private RelativeLayout resumeButton;
	private RelativeLayout restartButton;
	/**
	 * Part of the loading overlay; checkPlayable shows it together with loadTitleText2,
	 * loadProgressBar and loadMessageText, and hides them again.
	 */
	private View loadShade;
	TextView loadTitleText2;
	private ProgressBar loadProgressBar;
	TextView loadMessageText;
	DetailExitView detailExitView;

	/**
	 * Exit panel with a recommendation list, used instead of detailExitView for hot, mv and xiqu
	 * (see toggleDetailPanel).
	 */
	ExitShortVideoView exitShortVideoView;

	/**
	 * Image view that displays the current cycle mode
	 */
	private ImageView cycleModeIcon = null;

	/**
	 * Shows the blinking or still cycle tip drawn by onControlsVisibilityChanged; when visible it
	 * is checked before playback controls.
	 */
	private ImageView cycleModeTip = null;


	/**
	 * Subtitle style setting view
	 */
	SubtitleSetView subtitleStyleView = null;
	/**
	 * Subtitle time shift view
	 */
	SubtitleSetSingeTime subtitleTimeView = null;

	/**
	 * Created lazily by refreshProgress for cloud play only; exitPlayer clears its listener, so it
	 * must exist whenever cloudPlayInfo is set.
	 */
	private SubtitleManager subtitleSearcher;
	SubtitleView subtitleView;
	/**
	 * Online subtitle currently applied, taken from subtitleList by onPlayerEvent(106) or
	 * onEpisodeChanged.
	 */
	MediaSource selectedSubtitle;

	/**
	 * videoKey of the last video whose play detail was reported; onSubtitleChanged skips a second
	 * userExit or playError report for the same key. Event 106 resets it to "" so a new start can
	 * be reported again.
	 */
	private String lastReportedKey = "";
	/**
	 * Pause screen
	 */
	HorizontalPauseView mvPauseView;
	/**
	 * Pause list used in pad mode; mvPauseView is used otherwise. The isPadMode test picks between
	 * them in every branch that needs a pause list.
	 */
	HorizontalPauseView horizontalPauseView;

	/**
	 * MV top rank view
	 */
	MVTopRankView mvTopRankView;

	/**
	 * Filled by findPrevEpisode: in ascending order the episode after the current one, otherwise
	 * the one before it. It is what end-of-play and history code move on to.
	 */
	private Episode nextEpisode = null;

	/**
	 * True when findPrevEpisode finds no episode to move to, or no match for videoKey; together
	 * with nextEpisode it decides whether play ends or continues.
	 */
	private boolean atFirstEpisode = true;
	/** Set by the host to hear of the end of playback; isAutoExit makes the play page use it too. */
	public PlayExitListener exitListener = null;
	public boolean isAutoExit = false;
	/**
	 * Source name reported by onSubtitleChanged, copied from episodeNames; it becomes the literal
	 * "null" when empty.
	 */
	private String currentUrl = "";

	/**
	 * Which of the two resume/restart buttons has focus; DPAD_CENTER with false restarts from 0.
	 */
	private boolean resumeFocused = true;
	

	/**
	 * Created on first use by scheduleTipHide; checkPlayable keeps the resume buttons up while it
	 * is still pending.
	 */
	DelayTimer countdownTimer = null;

	/**
	 * -1 unless toggleDetailPanel reads "0" or "1" from savedRecord.extendState; passed to
	 * detailExitView and written back as extendState by onPlayStarted.
	 */
	int definitionIndex2 = -1;

	/**
	 * Tag code captured from the page in initViews, sent once with the next history upload and
	 * then cleared.
	 */
	private String pendingTagCode = "";

	/**
	 * Whether in pad mode
	 */
	boolean isPadMode = AppPrefs.getInstance().isDirectionKeyVolumeOn();

	/**
	 * Created lazily by onShowControls the first time the third-party player type is needed.
	 */
	private LibProvider cyberLibProvider = null;

	/**
	 * Posts readyCheckTask 5 s after onPlayerReady; releasePlayer resets it so the check cannot
	 * fire after release.
	 */
	private DelayTimer readyTimer = new DelayTimer();

	PlayRecord defaultRecord = new PlayRecord();

	/**
	 * Wall-clock start of the current timing span; refreshProgress and onSubtitleChanged reset it,
	 * and onPlayerChanged reads the elapsed seconds.
	 */
	private long startTime;

	/**
	 * Stored record for the current programme (or the crash record that overrides it); supplies
	 * the source, definition, scale and extendState used to resume.
	 */
	private PlayRecord savedRecord;

	/**
	 * Record whose currentEpisodeSid must equal videoKey before its playPosition is used for
	 * resuming.
	 */
	private PlayRecord lastRecord;

	private EpisodeCallback episodeCallback = new SourceSelectListener(this);
	private SourceCallback varietyCallback = new SourceListListener(this);

	/**
	 * What codes for messageHandler: SHOW_EPISODES is posted 3 s after a list opens, and each post
	 * first removes the pending one so only the latest counts. NEXT_VIDEO and PREV_VIDEO carry a
	 * single volume-key press.
	 */
	private static final int SHOW_EPISODES = 0;
	private static final int NEXT_VIDEO = 1;
	private static final int PREV_VIDEO = 2;

	StateListener detailCallback = new DetailParserCallback(this);

	PromptDialogSelectListener promptCallback = new ControllerCallback(this);

	/**
	 * Two presses closer than this many milliseconds of event time count as a double press in the
	 * volume key handlers.
	 */
	private final long keyDelayMs = 500L;

	/**
	 * Posted 3 s after each scheduleTipHide(true) call.
	 */
	private DelayedTask controlHideTask = new VodReadyListener(this);

	private StateListener mvRankCallback = new ActionCallback(this);

	/**
	 * Copy of the earlier press, kept because the event time of the next press is compared with
	 * it.
	 */
	private KeyEvent lastNextKeyEvent;

	private KeyEvent lastPrevKeyEvent;

	PauseInfoListener pauseSelectListener = new PlayItemSelectListener(this);

	StateListener stateListener = new PlayInfoCallback2(this);

	int retryCount = 0;

	private ExitListener detailExitListener = new PlayControlListener(this);

	/**
	 * Cached recommendations for the exit panel; when null, toggleDetailPanel asks
	 * loadRelatedVideos to fetch them.
	 */
	List recommendList;

	/**
	 * Keeps showPauseView to one start per bindPlayer call.
	 */
	private boolean pauseExhibitionStarted = false;

	private DelayedTask readyCheckTask = new ProgressReporter(this);

	/**
	 * Built by getPlayItems from the four providers; onSourceChanged looks the spoken item up
	 * here, so it only matches items from the last getPlayItems call.
	 */
	private Map voiceParamMap = new HashMap();

	/**
	 * Seconds of play summed over onPlayerChanged(false) calls until onPlayerChanged(true) reports
	 * and clears them.
	 */
	private int accumulatedSeconds = 0;

	int bufferedCount = 0;

	SubtitleListListener subtitleListListener = new SubtitleSearchCallback(
			this);

	/**
	 * Online subtitles returned by searchSubtitles for cloud play; event 106 and onEpisodeChanged
	 * index into it.
	 */
	Vector subtitleList;

	PromptDialogSelectListener downloadPromptListener = new CancelAllListener(this);

	DownloadListener downloadListener = new InstallEventListener(this);

	/**
	 * Set to null by releasePlayer; the paths that test it for null stop posting list timers after
	 * release.
	 */
	Handler messageHandler = new VodMessageHandler(this);

	/**
	 * Subtitle path read from preferences in refreshProgress; matched against the last saved path
	 * to decide whether the saved subtitle choice still applies.
	 */
	String currentSubtitlePath = null;

	/**
	 * Cleared in refreshProgress; lets event 106 call setSubtitle only once per start.
	 */
	boolean subtitleSet = false;

	/**
	 * Hides mvPauseView; checkCanPlay reposts it after 2 s or 5 s.
	 */
	Runnable mvHideRunnable = new HideControlsTask(this);

	StateListener secondaryCallback = new PlayInfoCallback(this);

	private SourceListener sourceListener = new SourceChangeListener(this);

	/**
	 * Runs HideSubtitleTask on a new thread; used when the subtitle choice is 0, meaning none.
	 */
	final void startSubtitleLoad() {
		new Thread(new HideSubtitleTask(this)).start();
	}

	/**
	 * Starts the pause-list exhibition once per binding, for pause-list content only.
	 */
	final void showPauseView() {
		if (context == null)
			return;
		// Non-kids content returns here unless a pause view exists, sourceId is non-empty and the
		// type is hot, mv, xiqu, sports or worldcup; kids skips this test and is checked next.
		if (((((horizontalPauseView == null) && (mvPauseView == null))
				|| (TextUtils.isEmpty(sourceId)) || (sourceId.length() <= 0) || !(("hot"
				.equals(sourceType)) || ("mv".equals(sourceType))
				|| ("xiqu".equals(sourceType))
				|| ("sports".equals(sourceType)) || ("worldcup"
				.equals(sourceType))))) && (!("kids".equals(sourceType))))
			return;
		// Kids returns in pad mode, with no listType, or with a listType outside the four music
		// and sleep lists; so kids never reaches the pad branch below.
		if (("kids".equals(sourceType))
				&& ((isPadMode)
						|| (videoInfo.listType == null)
						|| ((!videoInfo.listType.equals("kids_hot_music_song")) && (!videoInfo.listType
								.equals("kids_hot_music_episode")))
						&& (!videoInfo.listType.equals("kids_music_collect")) && (!videoInfo.listType
						.equals("kids_sleep"))))
			return;
		if (("sports".equals(sourceType) && "sport_collect"
				.equals(videoInfo.listType))) {
			return;
		}
		if ((("sports".equals(sourceType)) && ((isPadMode) || (videoInfo.listType == null)))) {
			return;
		}

		if (("subject_time_axis".equals(sourceId)) && (isPadMode)) {
			return;
		}

		if (pauseExhibitionStarted)
			return;
		// Pad mode feeds horizontalPauseView and other modes mvPauseView; the flag is set even
		// when the chosen view is null, which blocks later attempts.
		if (isPadMode) {
			if (horizontalPauseView != null) {
				horizontalPauseView.startExhibition(videoInfo,
						pauseSelectListener, sourceId);
			}

		} else {
			if (mvPauseView != null) {
				mvPauseView.startExhibition(videoInfo, pauseSelectListener,
						sourceId);
			}
		}
		pauseExhibitionStarted = true;
	}

	/**
	 * Stores the crash record that prepareSource prefers over other records until releasePlayer
	 * clears it; called on player event 106.
	 */
	private void saveWatchRecord() {
		// A negative seekTarget means nothing to save; movies and short-video types keep no such
		// record, and each required id must be present.
		if (seekTarget < 0)
			return;
		if ((sourceType.equals("movie")) || (sourceType.equals("hot"))
				|| (sourceType.equals("mv"))
				|| (sourceType.equals("xiqu")))
			return;
		if ((playDetail == null) || ("".equals(playDetail.sid)))
			return;
		if ((currentVideo == null) || ("".equals(currentVideo.sid)))
			return;
		if ((videoKey == null) || (currentVideo.updatedEpisodes == null)
				|| (currentVideo.updatedEpisodes.equals("null")))
			return;

		PlayRecord playRecord = new PlayRecord();
		int i = (int) seekTarget;

		playRecord.sid = playDetail.sid;
		playRecord.currentEpisodeSid = currentVideo.sid;
		// A position of 0 is stored as 1000, so a record saved before any progress still counts as
		// started.
		if (i > 0) {
			playRecord.playPosition = i;
		} else if (seekTarget > 0) {
			playRecord.playPosition = (int) seekTarget;
		} else {
			playRecord.playPosition = 1000;
		}
		playRecord.currentEpisode = currentVideo.updatedEpisodes;
		playRecord.title = playDetail.title;
		AppPrefs.getInstance().setCrashRecord(playRecord);
	}



	/**
	 * Advances an mv chart to the entry after videoInfo.rankCode through sourceListener; when
	 * there is none, play ends with playError.
	 */
	final void loadTargetVideo() {
		String str = findNextVideoId(videoInfo.rankName, videoInfo.rankCode);
		if (str != null) {
			this.sourceListener.bindAll(videoInfo.rankName, str);
		} else {
			exitPlayer(PlayEvents.playError);
		}
	}

	/**
	 * The cycle icon appears only for kids content of category mao_erge while no time view, pause
	 * list, exit panel or loading shade is visible; isFavorite picks the repeat or list icon.
	 */
	private void updateCycleButton() {
		if (this.cycleModeIcon == null)
			return;
		if (!this.sourceType.equals("kids")
				|| (this.currentVideo == null)
				|| (this.currentVideo.category == null)
				|| (!this.currentVideo.category.equals("mao_erge"))) {
			this.cycleModeIcon.setVisibility(View.GONE);
			return;
		}
		if ((this.timeView.getVisibility() == View.VISIBLE)
				|| (this.mvPauseView.getVisibility() == View.VISIBLE)
				|| (this.exitShortVideoView.getVisibility() == View.VISIBLE)
				|| (this.loadShade.getVisibility() == View.VISIBLE)) {
			this.cycleModeIcon.setVisibility(View.GONE);
			return;
		}
		if (this.isFavorite) {
			ToastManager.getInstance().setIcon(this.cycleModeIcon, "icon_playcycle",
					2);
		} else {
			ToastManager.getInstance().setIcon(this.cycleModeIcon, "icon_playlist",
					2);
		}
		this.cycleModeIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Query string for the detail exit panel; empty for cloud play. pt is seekTarget divided by
	 * 1000, so with videoTitle a, videoKey b, source s, definition 2, seekTarget 95000 and scale 1
	 * it gives pid=a&sid=b&src=s&qx=2&pt=95&bl=1. episodeIndex must be a valid index into
	 * episodeNames.
	 */
	private String buildPlayParams() {
		if (this.videoInfo.cloudPlayInfo != null) {
			return "";
		}
		return "pid=" + this.videoTitle + "&sid=" + this.videoKey + "&src="
				+ (String) this.episodeNames.get(this.episodeIndex) + "&qx="
				+ String.valueOf(this.definitionIndex) + "&pt="
				+ String.valueOf(this.seekTarget / 1000L) + "&bl="
				+ String.valueOf(this.scaleMode);
	}

	/**
	 * Copies a PlayRecord into the history item saved by onPlayStarted; a null record gives null,
	 * and the episode count becomes a string.
	 */
	private CollectItem buildPlayInfo(PlayRecord record) {
		if (record == null)
			return null;
		CollectItem localCollectItem = new CollectItem();
		localCollectItem.episode = record.currentEpisode;
		localCollectItem.second = record.playPosition;
		localCollectItem.totalTime = record.totalTime;
		localCollectItem.episodeCount = ""
				+ record.episodeCount;
		localCollectItem.playType = this.videoInfo.pageType;
		localCollectItem.sid = record.sid;
		localCollectItem.title = record.title;
		localCollectItem.sourceType = this.sourceType;
		localCollectItem.source = this.videoInfo.sourceName;
		localCollectItem.episodeSid = record.currentEpisodeSid;
		localCollectItem.deviceId = ToastManager.getDeviceId();
		localCollectItem.playOver = record.playOver;
		return localCollectItem;
	}

	/**
	 * Voice action 16: the argument is a title String on pause-list and variety pages and a
	 * 1-based Integer episode on episode pages, turned into a 0-based index. It returns "" when
	 * the item was selected or the request does not apply, and the no-target alert otherwise.
	 */
	String checkTargetVideo(Object paramObject) {
		if (paramObject == null)
			return "";
		if (!supportsEpisodeList())
			return "";
		if (isOverlayShowing())
			return "";
		boolean selected = false;
		if (isPauseListPage() && (this.mvPauseView != null)) {
			selected = this.mvPauseView.selectTitle((String) paramObject);
		} else if (isEpisodePage() && (this.episodeView != null)) {
			selected = this.episodeView
					.selectEpisode(((Integer) paramObject).intValue() - 1);
		} else if (isVarietyPage() && (this.varietyView != null)) {
			selected = this.varietyView.selectTitle((String) paramObject);
		}
		return selected ? "" : getStringById(R.string.alert_no_target_video);
	}

	/**
	 * Finds the chart position whose value equals the given code and returns the value after it.
	 * With values a, b, c, code b gives c; code c, an unknown code, or a null or empty list gives
	 * null.
	 */
	private String findNextVideoId(String paramString1, String paramString2) {
		ArrayList localArrayList = RequestHelper.getInstance()
				.getMvTopRankPositions(paramString1);
		if ((localArrayList != null) && (localArrayList.size() > 0)) {
			int i = 0;
			while ((i < localArrayList.size())
					&& !((RankTime) localArrayList.get(i)).value
							.equals(paramString2)) {
				i++;
			}
			if (i >= localArrayList.size()) {
				i = -1;
			}
			if ((i != -1) && (i < localArrayList.size() - 1)) {
				return ((RankTime) localArrayList.get(i + 1)).value;
			}
			return null;
		}
		return null;
	}

	/**
	 * No-op until a player exists; the result comes back through SubtitleCallback.
	 */
	void setSubtitle(MediaSource paramSubInfo) {
		if (this.player == null)
			return;
		this.player.setSubtitle(paramSubInfo,
				new SubtitleCallback(this));
	}

	/**
	 * Loads a subtitle file at the given offset; without a player nothing happens.
	 */
	void loadSubtitle(String paramString, long paramLong) {
		if (this.player == null)
			return;
		this.player.loadSubtitleFile(paramString, paramLong,
				new SubtitleCallbackAlt(this));
	}

	/**
	 * Voice action 1. The base cancel handling runs first when an overlay is up or favorites are
	 * disabled, then onPlayStarted saves history before the player exits with userExit.
	 */
	final void exitPlay() {
		if (((this.sourceType.equals("mv"))
				&& (this.videoInfo.listType != null) && (this.videoInfo.listType
				.equals("mv_top_list")))) {
			RequestHelper.getInstance().clearCache(12);
			RequestHelper.getInstance().clearCache(12);
		}

		if ((isOverlayShowing()) || (!isFavoriteEnabled())) {
			super.handleCancelKey((KeyEvent) null);
		}
		ToastManager.getInstance().dismiss();
		onPlayStarted();
		exitPlayer(PlayEvents.userExit);
	}

	/**
	 * Voice request to show the episode list; returns the not-supported alert, or "" in every
	 * other case.
	 */
	final String showEpisodeList() {
		if (!supportsEpisodeList()) {
			return getStringById(R.string.alert_not_support_list);
		}
		if (isOverlayShowing()) {
			return "";
		}

		// Pause-list pages reopen the pause view through checkCanPlay instead of showing a list.
		if (isPauseListPage()) {
			checkCanPlay(false);
			return "";
		}
		boolean bool = false;
		if (isEpisodePage()) {
			if ((this.episodeView != null)
					&& (this.episodeView.getVisibility() != View.VISIBLE)) {
				this.episodeView.setVisibility(View.VISIBLE);
				bool = true;
			}
		} else if ((isVarietyPage()) && (this.varietyView != null)
				&& (this.varietyView.getVisibility() != View.VISIBLE)) {
			this.varietyView.setVisibility(View.VISIBLE);
			bool = true;
		}

		// Only a list opened here schedules the 3 s SHOW_EPISODES message; an already visible list
		// keeps its current timer.
		if ((bool) && (this.messageHandler != null)) {
			this.messageHandler.removeMessages(SHOW_EPISODES);
			Message msg = new Message();
			msg.what = SHOW_EPISODES;
			this.messageHandler.sendMessageDelayed(msg, 3000L);
		}

		return "";
	}

	/**
	 * Lists work only on LiveListPage, never for movies, and not for kids in kidsMode 2.
	 */
	private boolean supportsEpisodeList() {
		return (PageNavigator.getCurrentPage() instanceof LiveListPage)
				&& (!this.sourceType.equals("movie"))
				&& ((!this.sourceType.equals("kids")) || (this.videoInfo.kidsMode != 2));
	}

	/**
	 * Pause-list content: the five short-video types with any non-empty sourceId, or kids on one
	 * of the four music and sleep lists.
	 */
	final boolean isPauseListPage() {
		if ((TextUtils.isEmpty(this.sourceType))
				|| (TextUtils.isEmpty(this.sourceId)))
			return false;
		if (("hot".equals(this.sourceType))
				|| ("mv".equals(this.sourceType))
				|| ("xiqu".equals(this.sourceType))
				|| ("sports".equals(this.sourceType))
				|| ("worldcup".equals(this.sourceType))
				|| (("kids".equals(this.sourceType)) && ((this.sourceId
						.equals("kids_hot_music_song"))
						|| (this.sourceId.equals("kids_hot_music_episode"))
						|| (this.sourceId.equals("kids_music_collect")) || (this.sourceId
						.equals("kids_sleep"))))) {
			return true;
		}
		return false;
	}

	/**
	 * tv and comic always use the episode grid, and kids does unless it is on a pause list, so
	 * each kids page falls into exactly one of the two groups.
	 */
	boolean isEpisodePage() {
		if (TextUtils.isEmpty(this.sourceType))
			return false;
		if ((("tv".equals(this.sourceType)) || ("comic".equals(this.sourceType)))) {
			return true;
		}
		if ((("kids".equals(this.sourceType))
				&& (!this.sourceId.equals("kids_hot_music_song"))
				&& (!this.sourceId.equals("kids_hot_music_episode"))
				&& (!this.sourceId.equals("kids_music_collect")) && (!this.sourceId
					.equals("kids_sleep")))) {
			return true;
		}
		return false;
	}

	final boolean isVarietyPage() {
		if (TextUtils.isEmpty(this.sourceType))
			return false;
		if (("zongyi".equals(this.sourceType))
				|| ("jilu".equals(this.sourceType)))
			return true;
		return false;
	}

	/**
	 * True while the detail exit panel, the short-video exit panel or the play menu is visible;
	 * voice actions do nothing then.
	 */
	private boolean isOverlayShowing() {
		return ((this.detailExitView != null)
				&& (this.detailExitView.getVisibility() == View.VISIBLE))
				|| ((this.exitShortVideoView != null)
						&& (this.exitShortVideoView.getVisibility() == View.VISIBLE))
				|| ((this.playMenu != null) && (this.playMenu.getVisibility() == View.VISIBLE));
	}

	/**
	 * Seeks to an absolute position in the same units as getDuration; the callers pass seconds
	 * times 1000. With a duration of 600000, 700000 returns the exceed alert and -1 the
	 * below-start alert.
	 */
	private String seekWithAlert(long paramLong) {
		if (isOverlayShowing())
			return "";

		if (paramLong < 0) {
			return getStringById(R.string.alert_seek_less_than_least);
		}

		if (paramLong > getDuration()) {
			return getStringById(R.string.alert_seek_exceed_total_time);
		}

		seekTo(paramLong);

		int dur = (int) getDuration();

		// A seek to 0 or with no known duration moves the player but shows no progress bar;
		// otherwise the bar shows for 3 s before HideViewsCallback runs.
		if ((progressView != null) && (paramLong > 0) && (dur > 0)) {
			if (!isFavoriteEnabled())
				setPausedState(true, false);
			progressView.setVodData((int) paramLong, dur);
			progressView.setCurrentTime((int) paramLong);
			if (this.playControlLayout.getVisibility() != View.VISIBLE) {
				progressView.setVisibility(View.VISIBLE);
				this.playControlLayout.setVisibility(View.VISIBLE);
			}
			new DelayTimer().postAfterDelay(3000L,
					new HideViewsCallback(this));
		}
		return "";
	}

	/**
	 * Wraps the visibility change so the cycle icon is rechecked each time the pause list shows or
	 * hides.
	 */
	void setMvPauseVisible(int visibility) {
		if (mvPauseView != null) {
			mvPauseView.setVisibility(visibility);
			updateCycleButton();
		}
	}

	void setExitShortVisible(int visibility) {
		if (this.exitShortVideoView != null) {
			this.exitShortVideoView.setVisibility(visibility);
			updateCycleButton();
		}
	}

	private String getStringById(int resId) {
		return context.getString(resId);
	}

	/**
	 * End-of-play choice for kids. mao_erge with favorite replays the same videoKey, the four
	 * pause lists go to playRecommended, and with no next episode play ends; otherwise the next
	 * episode starts. onPlayStarted then records history in every kids case.
	 */
	private void handleKidsEnd(String event) {
		if (this.sourceType.equals("kids")) {
			if ((this.currentVideo != null)
					&& (this.currentVideo.category != null)
					&& (this.currentVideo.category.equals("mao_erge"))) {
				if (isFavorite) {
					playNewVideo(videoKey);	
				} else if ((sourceId != null)
						&& ((this.sourceId.equals("kids_hot_music_song"))
								|| (this.sourceId.equals("kids_hot_music_episode"))
								|| (this.sourceId.equals("kids_music_collect")) || (this.sourceId
									.equals("kids_sleep")))) {
					playRecommended(event);
				} else if ((atFirstEpisode) || (nextEpisode == null)) {
					exitPlayer(PlayEvents.playEnd);
				} else {
					// Only the mao_erge path reports accumulated watch time before switching.
					onPlayerChanged(true);
					onSubtitleChanged(event);
					playNewVideo(nextEpisode.sid);
				}
			} else if ((atFirstEpisode) || (nextEpisode == null)) {
				exitPlayer(PlayEvents.playEnd);
			} else {
				onSubtitleChanged(event);
				playNewVideo(nextEpisode.sid);
			}
			onPlayStarted();
		}
	}

	/**
	 * Cancels any pending hide and, when asked, posts controlHideTask 3 s later, so each button
	 * press restarts the full delay.
	 */
	private void scheduleTipHide(boolean show) {
		if (this.countdownTimer == null)
			this.countdownTimer = new DelayTimer();
		this.countdownTimer.reset();
		if (show) {
			this.countdownTimer.postAfterDelay(3000L, this.controlHideTask);
		}
	}

	/**
	 * Broadcasts a play-history entry. A start sends zero Duration and PlayTime, and an end sends
	 * the real values. Short-video types use the current video with a page=play link and others
	 * the programme detail with a page=detail link. Both currentVideo and playDetail must be
	 * non-null even for short-video types.
	 */
	private void sendHistoryBroadcast(boolean started) {
		if (this.currentVideo == null)
			return;
		if (this.playDetail == null)
			return;

		Bundle localBundle = new Bundle();
		JSONObject localJSONObject = new JSONObject();
		try {
			if (started) {
				localBundle.putString("Mode", "playStart");
				localJSONObject.put("Duration", 0);
				localJSONObject.put("PlayTime", 0);
			} else {

				localBundle.putString("Mode", "playEnd");
				localJSONObject.put("Duration", getDuration());
				localJSONObject.put("PlayTime", getCurrentTime());
			}

			String id;
			String title;
			String picUrl;
			if ((this.sourceType.equals("hot"))
					|| (this.sourceType.equals("mv"))
					|| (this.sourceType.equals("xiqu"))
					|| ("sports".equals(this.sourceType))
					|| ("worldcup".equals(this.sourceType))) {
				if (this.currentVideo == null)
					return;

				id = this.currentVideo.sid;
				title = this.currentVideo.title;
				picUrl = this.currentVideo.imageUrl;

				localJSONObject.put("Link_data", "page=play&contentType="
						+ this.sourceType + "&sid=" + id);

			} else {
				id = this.playDetail.sid;
				title = this.playDetail.title;
				picUrl = this.playDetail.imageUrl;
				localJSONObject.put("Link_data", "page=detail&contentType="
						+ this.sourceType + "&sid=" + id);
			}

			localJSONObject.put("Id", id);
			localJSONObject.put("Title", title);
			localJSONObject.put("PicUrl", picUrl);
			localJSONObject.put("ContentType", this.sourceType);
			localJSONObject.put("HistoryTime",
					new StringBuilder(String.valueOf(TimeServer
							.getServerMillis())).toString());
			localJSONObject.put("Action", "moretv.action.applaunch");
			localBundle.putString("Data", localJSONObject.toString());
			Intent localIntent = new Intent("com.quadarix.broadcast");
			localIntent.putExtras(localBundle);
			this.context.sendBroadcast(localIntent);
		} catch (JSONException e) {
			e.printStackTrace();
			StatLogger.logDebug("VodPlayController",
					"sendHistoryBroadcast error");
		}
	}

	/**
	 * Voice actions 5 and 6; ignored while an overlay is showing.
	 */
	final void switchVideo(boolean next) {
		if (isOverlayShowing())
			return;

		if (next) {
			setPausedState(true, false);
		} else if (isFavoriteEnabled()) {
			setPausedState(false, true);
		}
	}

	/**
	 * Voice actions 14 and 15 only check whether a next or previous item exists on the current
	 * page and return the matching alert, or "" when there is one.
	 */
	private String getSwitchError(boolean next) {
		if (isOverlayShowing())
			return "";
		boolean bool = false;
		if (supportsEpisodeList()) {
			if (isPauseListPage()) {
				if (next) {
					bool = (isPadMode) ? horizontalPauseView.hasNext()
							: mvPauseView.hasNext();
				} else {
					bool = (isPadMode) ? horizontalPauseView.hasPrevious()
							: mvPauseView.hasPrevious();
				}
			} else if (isEpisodePage()) {
				// On episode pages isFullScreen stands for next and isExpanded for previous.
				bool = (next) ? episodeView.isFullScreen() : episodeView
						.isExpanded();
			} else if (isVarietyPage()) {
				bool = (next) ? varietyView.hasNext() : varietyView
						.hasPrevious();
			}
		}

		if (!(bool)) {
			return (next) ? getStringById(R.string.alert_no_next_video)
					: getStringById(R.string.alert_no_pre_video);
		}
		return "";
	}

	@Override
	public void onPlayStart() {

	}

	@Override
	public void initViews() {
		super.initViews();
		this.detailExitView = ((DetailExitView) this.rootView
				.findViewById(R.id.detailexitview));
		this.episodeView = ((EpisodeView) this.rootView
				.findViewById(R.id.episodeview));
		this.varietyView = ((VarietyView) this.rootView
				.findViewById(R.id.varietyview));
		this.episodeView.setVisibility(View.INVISIBLE);
		this.varietyView.setVisibility(View.INVISIBLE);
		this.episodeInfoText = ((TextView) this.rootView
				.findViewById(R.id.tv_episode_info));
		this.playButtonLayout = ((LinearLayout) this.rootView
				.findViewById(R.id.layout_play_button));
		this.resumeButton = ((RelativeLayout) this.rootView
				.findViewById(R.id.layout_play_button_resume));
		this.restartButton = ((RelativeLayout) this.rootView
				.findViewById(R.id.layout_play_button_restart));
		this.loadShade = this.rootView.findViewById(R.id.playloadshade);
		this.loadTitleText2 = ((TextView) this.rootView
				.findViewById(R.id.tv_play_load_title));
		this.loadProgressBar = ((ProgressBar) this.rootView
				.findViewById(R.id.pb_init_load));
		this.loadMessageText = ((TextView) this.rootView
				.findViewById(R.id.tv_play_load_msg));
		this.exitShortVideoView = ((ExitShortVideoView) this.rootView
				.findViewById(R.id.esvv));
		this.mvPauseView = ((HorizontalPauseView) this.rootView
				.findViewById(R.id.mvpauseview));
		this.horizontalPauseView = ((HorizontalPauseView) this.rootView
				.findViewById(R.id.horizontal_pauseview));

		this.subtitleView = ((SubtitleView) this.rootView
				.findViewById(R.id.play_sub_title));

		ToastManager.getInstance();
		ToastManager.showLoadingView(this.context, this.loadLayout, false);
		// The tag code is taken from the page being shown when the views are built and kept until
		// the first history upload.
		this.pendingTagCode = PageNavigator.getPageInfo().tagCode;
		this.mvTopRankView = ((MVTopRankView) this.rootView
				.findViewById(R.id.mv_top_rank_view));
		this.mvTopRankView.setOnSpisodeSelectedListener(sourceListener);
		this.cycleModeIcon = ((ImageView) this.rootView
				.findViewById(R.id.cycle_mode));
		this.cycleModeTip = ((ImageView) this.rootView
				.findViewById(R.id.cycle_mode_tip));
		this.subtitleStyleView = ((SubtitleSetView) this.rootView
				.findViewById(R.id.subtitleStyleSetting));
		this.subtitleTimeView = ((SubtitleSetSingeTime) this.rootView
				.findViewById(R.id.subtitleTimeSetting));

	}

	/**
	 * Schedules the ready check 5 s out for detail content that is not mao_erge, applies the saved
	 * cloud subtitle style, then updates the paused state.
	 */
	@Override
	public void onPlayerReady() {
		if ((this.playDetail != null) && (currentVideo != null)
				&& (!this.currentVideo.category.equals("mao_erge"))) {
			readyTimer.postAfterDelay(5000, readyCheckTask);
		}

		if ((this.subtitleView != null) && (this.videoInfo.cloudPlayInfo != null)
				&& (!TextUtils.isEmpty(videoInfo.cloudPlayInfo.subtitleUrl))) {
			// Cloud play only
			StatLogger.logDebug("subtitleView",
					"---setStartPlayReady---subtitleView != null----");
			CloudSubtitle localCloudSubtitle = AppPrefs.getInstance()
					.getSubtitleSetting(videoInfo.cloudPlayInfo.subtitleUrl);
			if (!TextUtils.isEmpty(localCloudSubtitle.path)) {
				this.subtitleView.setStyle(localCloudSubtitle);
				if (this.player != null) {
					StatLogger.logDebug("subtitleView",
							"---moreTvPlayer---setSubtitleOneDelay---time:"
									+ (long) (localCloudSubtitle.delay * 1000.0F));
					// The saved delay is in seconds and the player takes milliseconds: 1.5 becomes
					// 1500.
					this.player
							.setSubtitleDelay((long) (localCloudSubtitle.delay * 1000.0F));
				}
			}
		}

		setPausedState(true, false);
	}

	@Override
	public ArrayList getPlayItems() {
		if (playMenu!=null && playMenu.getVisibility() == View.VISIBLE) {
			return playMenu.getVoiceParams();
		} else {
			this.voiceParamMap.clear();
			actionProvider.fillItems(voiceParamMap);
			this.titleProvider.fillItems(voiceParamMap);
			this.episodeProvider.fillItems(voiceParamMap);
			leftMenuProvider.fillItems(voiceParamMap);
			return new ArrayList(voiceParamMap.keySet());
		}
	}

	private ItemProvider actionProvider = new ControlKeyHandler(this);

	/**
	 * Restores a cloud programme's position, definition, scale, pending subtitle message and
	 * subtitle choice, and switches decoder when the stored one differs.
	 */
	public void loadPlayPrefs() {
		if (videoInfo.cloudPlayInfo != null) {
			new CloudPlayRecord();
			CloudPlayRecord playRecord = AppPrefs.getInstance().getProgramItem(
					videoInfo.cloudPlayInfo.sid);

			if (playRecord != null) {
				lastPlayTime = playRecord.playPosition; // Position to resume

				if ((playRecord.definition != null)
						&& (playRecord.definition.length() > 0)) {
					definitionIndex = PlayManager
							.definitionToIndex(playRecord.definition);
				}

				// Scale is taken only while it is still -1, so a scale set earlier wins.
				if (playRecord.videoKey != null && scaleMode == -1) {
					scaleMode = playRecord.scaleMode;
				}
				if (playRecord.pendingMessage != null) {
					pendingMessage = playRecord.pendingMessage;
				}
				// savePlayState stores savedPosition + 1, so a stored 2 gives back 1; 0 leaves
				// savedPosition as it is.
				if (playRecord.episodeNumber > 0) {
					savedPosition = (playRecord.episodeNumber - 1);
				}

				// The resume/restart buttons appear only when the stored key contains this
				// programme's sid.
				if (playRecord.videoKey != null
						&& (playRecord.videoKey
								.contains(videoInfo.cloudPlayInfo.sid))) {
					toggleButtonLayout(true);
				}
				this.lastBufferPosition = playRecord.episodeNumber;
			}

			if (definitionIndex == -1) {
				definitionIndex = AppPrefs.getInstance().getVideoSharpness();
			}

			int decoder;
			// A record without a videoKey, or no record, falls back to the decoder preference;
			// decoder 1 switches to the native player through onShowControls.
			if ((playRecord == null) || TextUtils.isEmpty(playRecord.videoKey)) {
				decoder = AppPrefs.getInstance().getCloudVideoDecode();
			} else {
				decoder = playRecord.playerType;
			}

			if (getPlayerType() != decoder) {
				onShowControls(decoder == 1);
			}
		}
	}

	private ItemProvider titleProvider = new MovieTitleMenuProvider(this);
	private ItemProvider episodeProvider = new EpisodeMenuProvider(this);
	private ItemProvider leftMenuProvider = new LeftMenuProvider(this);

	/**
	 * Prepares a non-cloud or cloud start: sets the title id and loading text, finds the following
	 * episode, restores resume data, and starts the play info request. It ends with loadPlayPrefs,
	 * which acts only for cloud play.
	 */
	public void prepareSource() {
		this.videoTitle = "";

		if (this.playDetail != null)
			this.videoTitle = this.playDetail.sid;
		// launchMode 1 uses the content id even when detail exists.
		if (this.videoInfo.launchMode == 1)
			this.videoTitle = this.videoInfo.contentId;
		if (this.context == null) {
			return;
		}
		if (this.videoInfo.cloudPlayInfo != null) {
			this.definitionText = this.context
					.getString(R.string.play_control_load_program);
		} else {
			this.definitionText = this.context
					.getString(R.string.play_control_chose_source);
		}

		this.loadMessageText.setText(this.definitionText);

		// Must run before any end-of-play or history logic, which reads atFirstEpisode and
		// nextEpisode.
		this.atFirstEpisode = findPrevEpisode();
		if (!"hot".equals(this.sourceType) && !"xiqu".equals(sourceType)
				&& !"mv".equals(sourceType)) {
			if (playDetail != null) {
				lastRecord = RequestHelper.getInstance().toPlayRecord(
						playDetail.sid);
				savedRecord = AppPrefs.getInstance().getCrashRecordByKey(
						playDetail.sid);
			} else {
				lastRecord = RequestHelper.getInstance().toPlayRecord(videoTitle);
				savedRecord = AppPrefs.getInstance().getCrashRecordByKey(
						videoTitle);
			}

			// A crash record left by saveWatchRecord replaces both records.
			PlayRecord crashRecord = AppPrefs.getInstance().getCrashRecord();

			if (crashRecord != null) {
				lastRecord = crashRecord;
				savedRecord = crashRecord;
			}

			// Resume position and buttons apply only when the record belongs to the same episode
			// as videoKey; a saved position of 0 gives no buttons.
			if (lastRecord != null && lastRecord.currentEpisodeSid.equals(videoKey)) {
				lastPlayTime = lastRecord.playPosition;

				if (savedRecord != null && savedRecord.sid != null
						&& savedRecord.definition != null
						&& savedRecord.definition.length() > 0) {
					definitionIndex = PlayManager
							.definitionToIndex(savedRecord.definition);
				}

				if (savedRecord != null && savedRecord.playPosition != 0) {
					toggleButtonLayout(true);
				}
			}
		}

		if (definitionIndex == -1) {
			definitionIndex = AppPrefs.getInstance().getVideoSharpness();
		}

		setBufferVisible(true);

		// Movies already carry their sources in playDetail and go straight to applyPlayInfo; other
		// non-cloud content waits for stateListener, and cloud play requests nothing here.
		if ("movie".equals(sourceType)) {
			this.currentVideo = this.playDetail;
			applyPlayInfo();
		} else if (videoInfo.cloudPlayInfo == null) {
			RequestHelper.getInstance().requestPlayInfo(videoKey,
					this.stateListener);
		}

		if (savedRecord != null) {
			if (savedRecord.sid != null && this.scaleMode == -1) {
				scaleMode = savedRecord.videoScale;
			}
		}

		// mv chart play requests the chart positions ahead of time so playRecommended can find the
		// next entry.
		if (videoInfo.listType != null
				&& videoInfo.listType.equals("mv_top_list")) {
			RequestHelper.getInstance().requestMvTopRankTime(
					videoInfo.contentId, null);
		}

		loadPlayPrefs();
	}

	public void loadRelatedVideos() {
		if (this.context == null) {
			return;
		}
		RequestHelper.getInstance().requestProgramRelevance(this.videoKey,
				new SourceRefreshCallback(this));
	}

	/**
	 * Fills episodeNames and pendingEpisodeNames in source order. The pending list loses failed
	 * sources in onPause, so both must start equal. A missing or empty source list sends
	 * message 0 on handler.
	 */
	public void applyPlayInfo() {
		// Publishes title and tagline to KeyDispatcher's current entry before sources are read.
		KeyDispatcher.getInstance().getCurrent().title = currentVideo.title;
		KeyDispatcher.getInstance().getCurrent().tagline = currentVideo.tagline;
		this.episodeNames.clear();
		this.pendingEpisodeNames.clear();
		for (ChannelInfo channelInfo : (ArrayList<ChannelInfo>) currentVideo.sources) {
			this.episodeNames.add(channelInfo.source);
			this.pendingEpisodeNames.add(channelInfo.source);
		}
		

		// With several sources, the saved source name picks episodeIndex, the message shows its
		// formatted name, and a prompt about switching source is shown; a single source hides the
		// prompt.
		if (this.episodeNames.size() > 1) {
			// Multiple sources
			if (savedRecord != null) {
				episodeIndex = getSourceIndex(savedRecord.source);
			}

			this.definitionText = ToastManager
					.formatSourceName((String) this.episodeNames
							.get(this.episodeIndex));
			this.loadMessageText.setText(Html.fromHtml(this.definitionText));
			this.loadPromptText.setText(Html.fromHtml("\u6309<font color='#efefef'>\u2018\u83dc\u5355\u952e\u2019</font>\u5207\u6362\u7247\u6e90"));
			this.loadPromptText.setVisibility(View.VISIBLE);

		} else {
			// Only one source
			this.loadPromptText.setVisibility(View.GONE);
		}
		if ((this.currentVideo == null) || (this.currentVideo.sources.isEmpty())) {
			StatLogger.logDebug("VodPlayController",
					"playInfo isEmpty");
			// An empty source list hands message 0 to the base handler and no url is loaded.
			if (this.handler != null)
				this.handler.sendEmptyMessage(0);
            
		} else {
			// An out-of-range episodeIndex loads nothing but still shows the info text.
			if ((this.episodeIndex >= 0)
					&& (this.episodeIndex < this.currentVideo.sources.size())) {
				loadPlayUrl(((ChannelInfo) this.currentVideo.sources
						.get(this.episodeIndex)).url);
			}
			showPlayInfo();
		}

		// Short-video types fetch recommendations for the exit panel as soon as sources are known.
		if (("hot".equals(sourceType)) || ("mv".equals(sourceType))
				|| ("xiqu".equals(sourceType))) {
			loadRelatedVideos();
		}
		showSourceTip(sourceType);
		
	}

	/**
	 * Builds the info line: title, then the directors joined with " / ", then the actors, each
	 * block followed by four spaces. Directors A and B give "A / B    ".
	 */
	public void showPlayInfo() {
		StatLogger.logDebug("VodPlayController",
				"playInfo.title:" + this.currentVideo.title);
		this.loadTitleText2.setText(this.currentVideo.title);
		String str1 = "";
		
		if (currentVideo.title.length() > 0) {
			str1 = "" + this.currentVideo.title + "    ";
		}
		if (this.currentVideo.directors.size() > 0) {
			// comic and kids get a different director label from other types, and zongyi and jilu
			// a different actor label.
			if ((this.sourceType != null 
					&& this.sourceType.equals("comic"))
					|| (this.sourceType.equals("kids"))) {
				str1 = str1 + "原作：";
			} else {
				str1 = str1 + "导演：";
			}
			for (int i = 0; i < this.currentVideo.directors.size(); ++i) {
				if (i >= this.currentVideo.directors.size())
					continue;
				StatLogger.logDebug(
						"VodPlayController",
						"info ->"
								+ (String) this.currentVideo.directors
										.get(i));
				str1 = str1
						+ (String) this.currentVideo.directors.get(i) + " / ";
			}
			// Removes the last three characters, the trailing " / ", before padding.
			if (str1.length() > 3) {
				str1 = str1.substring(0, str1.length() - 3) + "    ";
			}
		}
		if (this.currentVideo.actors.size() > 0) {
			String str2;
			if ((this.sourceType != null 
					&& this.sourceType.equals("zongyi")) 
					|| (this.sourceType.equals("jilu"))) {
				str2 = str1 + "主持人：";
			} else {
				str2 = str1 + "演员：";
			}
			for (int i = 0; i < this.currentVideo.actors.size(); ++i) {
				StatLogger.logDebug(
						"VodPlayController",
						"info ->"
								+ (String) this.currentVideo.actors
										.get(i));
				str2 = str2
						+ (String) this.currentVideo.actors.get(i)
						+ " / ";
			}
			str1 = str2.substring(0, str2.length() - 3) + "    ";
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(str1);
		// Size and colour cover the first title-length characters, which are the title because it
		// opens str1 whenever it is non-empty.
		if ((this.currentVideo.title.length() > 0) && (this.context != null)) {
			builder.setSpan(
					new AbsoluteSizeSpan(ScreenScaler.scale(36)), 0,
					this.currentVideo.title.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(this.context
					.getResources().getColor(R.color.detail_button_normal)),
					0, this.currentVideo.title.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		this.episodeInfoText.setText(builder);
	}

	/**
	 * Runs on player event 112 for non-cloud play: sends play info to the remote controller,
	 * broadcasts the history start, and fills playStatistics before reportPlayState.
	 */
	public void syncRemoteControl() {
		if (this.currentVideo != null) {
			StatLogger.logDebug("VodPlayController",
					"set remote before");
			RemotePlayInfo remotePlayInfo = new RemotePlayInfo();

			String id;
			// Movies describe the programme detail; all other types describe the current video.
			if ((this.sourceType.equals("movie")) && (playDetail!=null)) {
				remotePlayInfo.setTitle(this.playDetail.title);
				remotePlayInfo.setExtra(this.playDetail.extra);
				remotePlayInfo.setSid(this.playDetail.sid);
				remotePlayInfo.setDuration(this.playDetail.duration + "");
				remotePlayInfo.setEpisodeCount(this.playDetail.totalEpisodes);
				remotePlayInfo.setPicUrl(this.playDetail.imageUrl);
				id = this.playDetail.sid;
			} else {
				remotePlayInfo.setTitle(this.currentVideo.title);
				remotePlayInfo.setExtra(this.currentVideo.extra);
				remotePlayInfo.setSid(this.currentVideo.sid);
				remotePlayInfo.setDuration((this.currentVideo.duration) + "");
				remotePlayInfo.setEpisodeCount(this.currentVideo.totalEpisodes);
				remotePlayInfo.setPicUrl(this.currentVideo.imageUrl);
				id = this.currentVideo.sid;
			}

			remotePlayInfo.setPlayType(1);
			remotePlayInfo.setSourceType(this.sourceType);
			remotePlayInfo.setDefinition(PlayManager
					.indexToDefinition(this.definitionIndex));
			remotePlayInfo.setSubTitle(this.currentVideo.title);
			remotePlayInfo.setEpisodeNo(this.currentVideo.updatedEpisodes);
			remotePlayInfo.setVideoKey(this.videoKey);

			if (this.volumeView != null) {
				remotePlayInfo.setVolume(volumeView.getCurrentVolume());
			}
			remotePlayInfo.setUserId(LoginParser.getInstance().getUserInfo().userId);
			RemoteController.sendPlayInfo(remotePlayInfo);
			RemoteController.getInstance().setMode(7);
			StatLogger.logDebug("VodPlayController",
					"set remote after");
			sendHistoryBroadcast(true);

			this.playStatistics.remoteActive = true;
			// The statistics id is the launch content id, or the remote info id when there is
			// none.
			if ((this.videoInfo.contentId == null)
					|| (this.videoInfo.contentId.length() == 0)) {
				this.playStatistics.remoteId = remotePlayInfo.getId();
			} else {
				this.playStatistics.remoteId = this.videoInfo.contentId;
			}
			this.playStatistics.title = id;
			this.playStatistics.key = remotePlayInfo.getKey();
			this.playStatistics.sourceType = this.sourceType;
			if ((this.episodeIndex >= 0)
					&& (this.episodeIndex < this.currentVideo.sources.size())) {
				this.playStatistics.sourceId = ((ChannelInfo) this.currentVideo.sources
						.get(this.episodeIndex)).source;
			} else {
				this.playStatistics.sourceId = "";
			}
			this.playStatistics.flag = this.definitionIndex;
			this.playStatistics.volume = this.volumeView.getCurrentVolume();
			// Duration and position are in milliseconds and stored in seconds: 5400000 becomes
			// 5400.
			this.playStatistics.watchSeconds = (int) (this.getDuration() / 1000L);
			this.playStatistics.position = ((int) (this.getCurrentTime() / 1000L));
			this.playStatistics.picUrl = 0;
			this.playStatistics.extra = "";
			if (this.playDetail != null)
				this.playStatistics.extra = this.playDetail.imageUrl;

			reportPlayState();
		}
	}

	/**
	 * Sets nextEpisode and returns false when the current episode has one to move to; returns true
	 * at the boundary or when videoKey is not found.
	 */
	public boolean findPrevEpisode() {
		if (playDetail != null) {
			if (playDetail.isTimeItem == 0) {
				List episodes = playDetail.episodes;
				if (episodes != null) {
					for (int i = 0; i < episodes.size(); i++) {
						if (((Episode) episodes.get(i)).sid.equals(videoKey)) {
							// Ascending order moves to index i + 1 and any other order to i - 1;
							// in a descending list of 10 with the current at index 3, nextEpisode
							// is index 2, while at index 0 it returns true.
							if (!TextUtils.isEmpty(playDetail.sortOrder)
									&& playDetail.sortOrder.equals("asc")) {
								if (i >= episodes.size() - 1)
									return true;
								nextEpisode = (Episode) episodes.get(i + 1);
								return false;
							}
							if (i <= 0)
								return true;
							nextEpisode = (Episode) episodes.get(i - 1);
							return false;
						}
					}
				}
			} else {
				// Grouped episodes step back within the group, or to the last episode of the
				// previous group; only the first episode of the first group returns true.
				List groups = playDetail.episodeGroups;
				if (groups != null) {
					for (int i = 0; i < groups.size(); ++i) {
						EpisodeGroup group = (EpisodeGroup) groups.get(i);
						if (group == null)
							continue;
						List tmpEpisodes = group.episodes;
						if (tmpEpisodes == null)
							continue;
						for (int j = 0; j < tmpEpisodes.size(); ++j) {
							if (((Episode) tmpEpisodes.get(j)).sid
									.equals(videoKey)) {
								if ((j <= 0) && (i <= 0)) {
									return true; // In this case, it is the first episode
								}
								if (j > 0) {
									nextEpisode = (Episode) tmpEpisodes
											.get(j - 1);
									return false;
								}
								// Last episode of the previous group
								List prevEpisodes = ((EpisodeGroup) groups
										.get(i - 1)).episodes;
								nextEpisode = (Episode) prevEpisodes
										.get(prevEpisodes.size() - 1);
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Opens the list for the current type, except for movies and kids in kidsMode 2, and restarts
	 * the 3 s SHOW_EPISODES timer in every case where it proceeds.
	 */
	public void showEpisodeSelector() {
		if (!this.sourceType.equals("movie")) {
			if ((this.sourceType.equals("kids") && (this.videoInfo.kidsMode == 2))) {
				return;
			}
			showSourceTip(this.sourceType);
			if (("zongyi".equals(this.sourceType))
					|| ("jilu".equals(this.sourceType))) {
				if (this.varietyView.getVisibility() != View.VISIBLE)
					this.varietyView.setVisibility(View.VISIBLE);
			} else if (this.episodeView.getVisibility() != View.VISIBLE) {
				this.episodeView.setVisibility(View.VISIBLE);
			}
		}
		if (this.messageHandler != null) {
			this.messageHandler.removeMessages(SHOW_EPISODES);
			Message msg = new Message();
			msg.what = SHOW_EPISODES;
			this.messageHandler.sendMessageDelayed(msg, 3000L);
		}
	}

	/**
	 * Saves the cloud programme record read back by loadPlayPrefs; callers must ensure
	 * cloudPlayInfo is set. A seekTarget of 0 or less leaves playPosition at its default.
	 */
	public void savePlayState() {
		CloudPlayRecord playRecord = new CloudPlayRecord();
		int lastPosition = (int) this.seekTarget;
		playRecord.videoKey = this.videoInfo.cloudPlayInfo.sid;
		if (lastPosition > 0) {
			playRecord.playPosition = lastPosition;
		} else if (seekTarget > 0) {
			playRecord.playPosition = (int) seekTarget;
		} 

		playRecord.totalTime = (int) getDuration();
		playRecord.sid = this.videoInfo.cloudPlayInfo.sid;
		playRecord.definition = PlayManager
				.indexToDefinition(this.definitionIndex);
		playRecord.scaleMode = getSourceType();
		playRecord.playerType = this.getPlayerType();
		playRecord.pendingMessage = this.pendingMessage;
		playRecord.episodeNumber = (savedPosition + 1);
		AppPrefs.getInstance().saveCloudPlayRecord(playRecord);
	}

	@Override
	public String formatInfo(int action, Object arg) {

		// Voice actions; numeric arguments are seconds. With the current time at 60000, action 3
		// with 30 seeks to 90000 and action 4 with 30 to 30000.
		switch (action) {
		case 1:
			exitPlay();
			return "";
		case 2:
			return seekWithAlert((long) (((Integer) arg).intValue() * 1000));
		case 3:
			return seekWithAlert(getCurrentTime() + ((Integer) arg).intValue() * 1000);
		case 4:
			return seekWithAlert(getCurrentTime() - ((Integer) arg).intValue() * 1000);
		case 5:
			switchVideo(true);
			return "";
		case 6:
			switchVideo(false);
			return "";
		// On the detail exit panel, next moves the panel's own selection instead of checking the
		// list.
		case 14:
			if ((this.detailExitView != null)
					&& (this.detailExitView.getVisibility() == View.VISIBLE)) {
				this.detailExitView.notifyNext();
				return "";
			}
			return getSwitchError(true);
		case 15:
			return getSwitchError(false);
		case 16:
			return checkTargetVideo(arg);
		}
		return "";
	}

	/**
	 * Starts a play: reads the favorite mode, prepares cloud subtitle search, may stop at the
	 * instruction prompt, then calls super and prepares the source.
	 */
	@Override
	public void refreshProgress() {
		int promptid = 10;
		if (context == null)
			return;
		
		isFavorite = isFavoriteEnabled();
		// mv and xiqu show or hide the cycle tip with the blink pattern right away.
		if (("mv".equals(this.sourceType)) || ("xiqu".equals(this.sourceType))) {
			onControlsVisibilityChanged(isFavorite, true);
		}
		
		subtitleSet = false;
		currentSubtitlePath = AppPrefs.getInstance().getSubtitlePath();

		if (videoInfo.cloudPlayInfo != null) {
			if (subtitleSearcher == null)
				subtitleSearcher = new SubtitleManager(context,
						subtitleListListener);
			subtitleList = subtitleSearcher.searchSubtitles(AppPrefs
					.getInstance().getAccessToken(), AppPrefs.getInstance()
					.getSubtitlePath(), AppPrefs.getInstance().getSubtitleSize());

			StatLogger.logDebug(
					"subtitleLog",
					"searchSubtitleForBCS:\ntoken="
							+ AppPrefs.getInstance().getAccessToken()
							+ "\n&path="
							+ AppPrefs.getInstance().getSubtitlePath()
							+ "\n&size="
							+ AppPrefs.getInstance().getSubtitleSize()
							+ "\n&Lastpath="
							+ AppPrefs.getInstance().getLastSubtitlePath());
		}

		startTime = System.currentTimeMillis();

		// For a fresh, non-movie start, promptid stays 10 only for types other than the
		// short-video ones when isOperatingInstructionShown(10) is true; the prompt then replaces
		// the rest of this method and promptCallback continues.
		if (!sourceType.equals("movie") && !isSeeking
				&& !this.videoInfo.isPlayerReady) {
			if (!sourceType.equals("hot") && !sourceType.equals("mv")
					&& !sourceType.equals("xiqu")
					&& !sourceType.equals("sports")
					&& !sourceType.equals("worldcup")) {
				if (!AppPrefs.getInstance().isOperatingInstructionShown(10)) {
					promptid = -1;
				}
			} else if (this.sourceId != null) {
				this.sourceId.equals("");
				promptid = -1;
			} else {
				promptid = -1;
			}

			if (promptid > 0) {
				ToastManager.getInstance().showPrompt("", "", promptCallback,
						promptid);
				return;
			}
		}

		super.refreshProgress();

		// Cloud play shows the cloud sid as the title, hides the resume buttons and calls playUrl
		// with subtitleUrl before prepareSource.
		if (this.videoInfo.cloudPlayInfo != null) {
			String str = this.videoInfo.cloudPlayInfo.sid;

			if ((str != null) && (str.length() > 0)) {
				SpannableStringBuilder builder = new SpannableStringBuilder(str);
				if (this.videoInfo.cloudPlayInfo.sid.length() > 0) {
					builder.setSpan(new AbsoluteSizeSpan(ScreenScaler
							.scale(36)), 0, str.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(new ForegroundColorSpan(this.context
							.getResources().getColor(
									R.color.detail_button_normal)), 0, str.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				this.episodeInfoText.setText(builder);
				this.loadTitleText2.setText(str);
			}
			this.playButtonLayout.setVisibility(View.GONE);
			playUrl(this.videoInfo.cloudPlayInfo.subtitleUrl, (VideoInfo) null);
			prepareSource();
		} else {

			playDetail = RequestHelper.getInstance().getDetailInfo();

			// Featured content, a ready player or launchMode 1 drop the cached detail; a ready
			// player fetches detail again through detailCallback, and other cases prepare at once.
			if (isFeaturedType() || this.videoInfo.isPlayerReady
					|| this.videoInfo.launchMode == 1) {
				this.playDetail = null;
			}
			if (this.videoInfo.isPlayerReady)
				RequestHelper.getInstance().requestDetail(this.videoTitle,
						detailCallback);
			else
				prepareSource();

		}
	}

	@Override
	public void onPlayerEvent(int what, Bundle bundle) {
		switch (what) {
		// Event 106 chooses the cloud subtitle, then clears lastReportedKey and saves the crash
		// record.
		case 106:
			if (this.videoInfo.cloudPlayInfo != null) {
				String localPath = this.videoInfo.cloudPlayInfo.localPath;
				if ((localPath != null) && !"".equals(localPath)) {
					// A local subtitle under the app's data folder is loaded at once when
					// lastBufferPosition is not 1; the break leaves the switch, so saveWatchRecord
					// is skipped but super still runs.
					this.playMenu.setLocalSubtitle(1, localPath);
					// A local subtitle inside the app's data folder is loaded directly
					if ((this.lastBufferPosition != 1) && (localPath != null)
							&& !"".equals(localPath)
							&& (localPath.indexOf("/data/data/com.eagleapp.screen/") == 0)) {
						loadSubtitle(localPath, 0L);
						this.savedPosition = 1;
						AppPrefs.getInstance().setSubtitleChoose(1);
						if (this.subtitleList != null) {
							this.playMenu.setOnlineSubtitles(this.subtitleList.size(), "");
						}
						this.lastReportedKey = "";
						break;
					}
				}
				if ((this.subtitleList != null) && (this.subtitleList.size() != 0)) {
					this.playMenu.setOnlineSubtitles(this.subtitleList.size(),
							this.currentSubtitlePath);
					// With the same path as last time, choice 0 means no subtitle and choice n
					// uses list entry n - 1; a choice beyond the list, or a changed path, falls
					// back to the first entry and stores 1.
					if (this.currentSubtitlePath.equals(AppPrefs.getInstance()
							.getLastSubtitlePath())) {
						if (AppPrefs.getInstance().getSubtitleChoose() == 0) {
							StatLogger.logDebug("subtitleLog", "StartPlay: No subtitle");
							startSubtitleLoad();
						} else {
							if (AppPrefs.getInstance().getSubtitleChoose() <= this.subtitleList
									.size()) {
								this.selectedSubtitle = (MediaSource) this.subtitleList
										.get(AppPrefs.getInstance().getSubtitleChoose() - 1);
								StatLogger.logDebug("subtitleLog", "StartPlay: saveChoose="
										+ AppPrefs.getInstance().getSubtitleChoose());
							} else {
								this.selectedSubtitle = (MediaSource) this.subtitleList.get(0);
								AppPrefs.getInstance().setSubtitleChoose(1);
								StatLogger.logDebug("subtitleLog", "StartPlay: saveChoose=1");
							}
							StatLogger.logDebug("subtitleLog", "StartPlay: curSubInfo="
									+ this.selectedSubtitle);
							if (!this.subtitleSet) {
								this.subtitleSet = true;
								StatLogger.logDebug("subtitleLog", "StartPlay: Set subtitle");
								setSubtitle(this.selectedSubtitle);
							}
						}
					} else {
						this.selectedSubtitle = (MediaSource) this.subtitleList.get(0);
						AppPrefs.getInstance().setSubtitleChoose(1);
						StatLogger.logDebug("subtitleLog", "StartPlay: saveChoose=1");
						StatLogger.logDebug("subtitleLog", "StartPlay: curSubInfo="
								+ this.selectedSubtitle);
						if (!this.subtitleSet) {
							this.subtitleSet = true;
							StatLogger.logDebug("subtitleLog", "StartPlay: Set subtitle");
							setSubtitle(this.selectedSubtitle);
						}
					}
				}
			}
			this.lastReportedKey = "";
			saveWatchRecord();
			break;
		// Event 112 syncs the remote controller for normal play; cloud play seeks to the stored
		// position instead.
		case 112:
			if (this.videoInfo.cloudPlayInfo == null) {
				syncRemoteControl();
				break;
			}
			if (this.lastPlayTime > 0L) {
				seekTo(this.lastPlayTime);
			}
			break;
		default:
			break;
		}
		super.onPlayerEvent(what, bundle);
	}

	@Override
	public void bindPlayer(Context context, View rootView,
			PlayParams playParams, Rect playerRect, boolean autoPlay) {
		// Cleared before super so showPauseView can start again for the new binding.
		this.pauseExhibitionStarted = false;
		super.bindPlayer(context, rootView, playParams, playerRect, autoPlay);

	}

	@Override
	public void parsePlayDefinitions(VideoInfo parser) {
		// setTailSkipEnabled(true) is passed only for tv, comic and kids while the skip preference is on.
		// In all other cases it is false.
		if ((AppPrefs.getInstance().isVideoSkip())
				&& (("tv".equals(sourceType)) || ("comic".equals(sourceType)) || ("kids"
						.equals(sourceType)))) {
			if (this.player != null) {
				this.player.setTailSkipEnabled(true);
			}
		} else if (this.player != null) {
			this.player.setTailSkipEnabled(false);
		}

		// startPlayback runs after super, so it sees the definitionUrls and parseResult super
		// left.
		super.parsePlayDefinitions(parser);
		startPlayback();
	}

	/**
	 * Plays the chosen definition of the parsed page url, from lastPlayTime when one is kept.
	 */
	void startPlayback() {
		if (this.definitionUrls.isEmpty()) {
			return;
		}
		// The stored definition goes through getDefinitionIndex before it indexes definitionUrls.
		String url = (String) this.definitionUrls.get(getDefinitionIndex(this.definitionIndex));
		if (this.lastPlayTime > 0) {
			playUrlFromTime(url, this.parseResult, this.lastPlayTime);
		} else {
			playUrl(url, this.parseResult);
		}
	}

	@Override
	public void playNewVideo(String sid) {
		// Buffer counting starts over for each new video.
		this.bufferedCount = 0;
		super.playNewVideo(sid);
	}

	/**
	 * Returns false while an episode or variety list is open, so the caller handles the key;
	 * otherwise the key goes to the topmost visible item, in the order below, and true is
	 * returned.
	 */
	@Override
	public boolean handleRewindKey(KeyEvent event) {
		if ((context == null) || (this.episodeView != null)
				&& (this.episodeView.getVisibility() == View.VISIBLE)
				|| (this.varietyView != null)
				&& (this.varietyView.getVisibility() == View.VISIBLE)) {
			return false;
		} else {
			if ((this.subtitleStyleView != null)
					&& (this.subtitleStyleView.getVisibility() == View.VISIBLE)) {
				this.subtitleStyleView.dispatchKeyEvent(event);
			} else if ((this.subtitleTimeView != null)
					&& (this.subtitleTimeView.getVisibility() == View.VISIBLE)) {
				this.subtitleTimeView.dispatchKeyEvent(event);
			} else if (this.detailExitView.getVisibility() == View.VISIBLE) {
				this.detailExitView.dispatchKeyEvent(event);
			} else if (this.exitShortVideoView.getVisibility() == View.VISIBLE) {
				this.exitShortVideoView.dispatchKeyEvent(event);
			} else if (this.mvTopRankView.getVisibility() == View.VISIBLE) {
				this.mvTopRankView.dispatchKeyEvent(event);
			} else if (this.mvPauseView.getVisibility() == View.VISIBLE) {
				this.mvPauseView.dispatchKeyEvent(event);
			} else if (this.horizontalPauseView.getVisibility() == View.VISIBLE) {
				this.horizontalPauseView.dispatchKeyEvent(event);
			} else if (playMenu.getVisibility() == View.VISIBLE) {
				playMenu.dispatchKeyEvent(event);
			} else if (this.playButtonLayout.getVisibility() == View.VISIBLE) {
				handleButtonKey(event);
			} else if ((this.episodeView.getVisibility() != View.VISIBLE)
					&& (this.varietyView.getVisibility() != View.VISIBLE)) {
				super.handleRewindKey(event);
			}
		}
		return true;
	}

	/**
	 * Shows mvPauseView for pause-list content and restarts its hide timer; returns true only when
	 * this call made it visible. handleListKey and handleListKeyFallback open a list only on
	 * false.
	 */
	@Override
	protected boolean checkCanPlay(boolean setDozeSignal) {
		// Non-kids content needs non-pad mode, mvPauseView, a non-empty sourceId and one of the
		// five short-video types; kids is checked next against pad mode and its four lists.
		if (((isPadMode)
				|| (this.mvPauseView == null)
				|| (TextUtils.isEmpty(this.sourceId))
				|| (this.sourceId.length() <= 0)
				|| (!"hot".equals(this.sourceType)) && (!"mv".equals(this.sourceType))
				&& (!"sports".equals(this.sourceType))
				&& (!"worldcup".equals(this.sourceType))
				&& (!"xiqu".equals(this.sourceType)))
				&& (!"kids".equals(this.sourceType))) {
			return false;
		}
		if (("kids".equals(this.sourceType))
				&& ((isPadMode)
						|| (this.videoInfo.listType == null)
						|| ((!this.videoInfo.listType
								.equals("kids_hot_music_song")) && (!this.videoInfo.listType
								.equals("kids_hot_music_episode")))
						&& (!this.videoInfo.listType
								.equals("kids_music_collect")) && (!this.videoInfo.listType
						.equals("kids_sleep")))) {
			return false;
		}
		if (("sports".equals(this.sourceType) && this.videoInfo.listType
				.equals("sport_collect"))) {
			return false;
		}

		if (isSmallWindow) {
			return false;
		}

		if ((this.mvTopRankView != null)
				&& (this.mvTopRankView.getVisibility() == View.VISIBLE)) {
			return false;
		}

		boolean bool = false;
		if (mvPauseView.getVisibility() != View.VISIBLE) {
			setMvPauseVisible(View.VISIBLE);
			bool = true;
		}
		mvPauseView.removeCallbacks(mvHideRunnable);
		// An already visible pause list still gets a new timer: 2000 ms with setDozeSignal, 5000
		// ms without.
		mvPauseView.postDelayed(mvHideRunnable, setDozeSignal?2000:5000);

		episodeInfoText.setVisibility(View.GONE);
		this.onControlsVisibilityChanged(false, false);

		return bool;
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
	}

	/**
	 * Stops any blink and hides the tip, then shows it only when controls are visible, favorite is
	 * on, the window is full size and no exit panel is open.
	 */
	@Override
	public void onControlsVisibilityChanged(boolean visible,
			boolean patternTest) {
		if (this.cycleModeTip == null)
			return;

		AnimationDrawable localAnimationDrawable = (AnimationDrawable) this.cycleModeTip
				.getDrawable();
		if (localAnimationDrawable != null)
			localAnimationDrawable.stop();

		this.cycleModeTip.setVisibility(View.GONE);

		if ((!visible)
				|| (!isFavorite)
				|| (isSmallWindow)
				|| ((this.detailExitView != null) && (this.detailExitView
						.getVisibility() == View.VISIBLE))
				|| ((this.exitShortVideoView != null) && (this.exitShortVideoView
						.getVisibility() == View.VISIBLE)))
			return;

		if (timeView != null && timeView.getVisibility() == View.VISIBLE)
			setTimeViewVisible(false);
		if (muteFlagIcon!=null && muteFlagIcon.getVisibility() == View.VISIBLE)
			this.muteFlagIcon.setVisibility(View.GONE);

		Drawable dr = context.getResources().getDrawable(
				R.drawable.menu_tip_single_cycle);
		this.cycleModeTip.setVisibility(View.VISIBLE);
		// Blink pattern: tip 150 ms, blank 300 ms, tip 150 ms, blank 300 ms, tip 150 ms, played
		// once for 1050 ms.
		if (patternTest) {
			localAnimationDrawable = new AnimationDrawable();
			localAnimationDrawable.setOneShot(true);
			localAnimationDrawable.addFrame(dr, 150);
			localAnimationDrawable.addFrame(new BitmapDrawable(), 300);
			localAnimationDrawable.addFrame(dr, 150);
			localAnimationDrawable.addFrame(new BitmapDrawable(), 300);
			localAnimationDrawable.addFrame(dr, 150);
			this.cycleModeTip.setImageDrawable(localAnimationDrawable);
			((AnimationDrawable) this.cycleModeTip.getDrawable()).start();
			return;
		}
		// Without the pattern the tip stays visible with its existing drawable, and any animation
		// in it is stopped.
		if (this.cycleModeTip.getDrawable() == null)
			return;
		((AnimationDrawable) this.cycleModeTip.getDrawable()).stop();
	}

	/**
	 * Same rules and priority order as handleRewindKey.
	 */
	@Override
	public boolean handleFastForwardKey(KeyEvent event) {
		if ((context == null) || (this.episodeView != null)
				&& (this.episodeView.getVisibility() == View.VISIBLE)
				|| (this.varietyView != null)
				&& (this.varietyView.getVisibility() == View.VISIBLE)) {
			return false;
		} else {
			if ((this.subtitleStyleView != null)
					&& (this.subtitleStyleView.getVisibility() == View.VISIBLE)) {
				this.subtitleStyleView.dispatchKeyEvent(event);
			} else if ((this.subtitleTimeView != null)
					&& (this.subtitleTimeView.getVisibility() == View.VISIBLE)) {
				this.subtitleTimeView.dispatchKeyEvent(event);
			} else if (this.detailExitView.getVisibility() == View.VISIBLE) {
				this.detailExitView.dispatchKeyEvent(event);
			} else if (this.exitShortVideoView.getVisibility() == View.VISIBLE) {
				this.exitShortVideoView.dispatchKeyEvent(event);
			} else if (this.mvTopRankView.getVisibility() == View.VISIBLE) {
				this.mvTopRankView.dispatchKeyEvent(event);
			} else if (this.mvPauseView.getVisibility() == View.VISIBLE) {
				this.mvPauseView.dispatchKeyEvent(event);
			} else if (this.horizontalPauseView.getVisibility() == View.VISIBLE) {
				this.horizontalPauseView.dispatchKeyEvent(event);
			} else if (playMenu.getVisibility() == View.VISIBLE) {
				playMenu.dispatchKeyEvent(event);
			} else if (this.playButtonLayout.getVisibility() == View.VISIBLE) {
				handleButtonKey(event);
			} else if ((this.episodeView.getVisibility() != View.VISIBLE)
					&& (this.varietyView.getVisibility() != View.VISIBLE)) {
				super.handleFastForwardKey(event);
			}
		}
		return true;
	}

	/**
	 * Applies a subtitle choice from the menu: 0 is none, 1 the cloud local file, and n above 1
	 * online entry n - 2, so 3 picks subtitleList.get(1). The choice and current path are stored
	 * for event 106 to restore.
	 */
	@Override
	public void onEpisodeChanged(int index) {
		AppPrefs.getInstance().setSubtitleChoose(index);
		AppPrefs.getInstance().setLastSubtitlePath(currentSubtitlePath);

		AppPrefs.getInstance().setSubtitleChoose(index);
		StatLogger.logDebug("subtitleLog",
				"chooseCallback: saveChoose=" + index);

		if (index == 0) {
			StatLogger.logDebug("subtitleLog",
					"chooseCallback: No subtitle");
			startSubtitleLoad();
			setSubtitle((MediaSource) null);
			savedPosition = index;
		} else if ((index > 1) && (subtitleList != null)) {
			selectedSubtitle = ((MediaSource) subtitleList.get(index - 2));
			StatLogger.logDebug("subtitleLog",
					"chooseCallback: Set subtitle");
			setSubtitle(selectedSubtitle);
			savedPosition = index;
		} else if (index > 1) {
			ToastManager.getInstance().showPrompt(
					context.getResources()
							.getString(
									R.string.subtitle_no_match_online), "",
					null, 0);
		} else if ((videoInfo.cloudPlayInfo != null)
				&& (!TextUtils.isEmpty(videoInfo.cloudPlayInfo.localPath))) {
			loadSubtitle(videoInfo.cloudPlayInfo.localPath, 0L);
			pendingMessage = videoInfo.cloudPlayInfo.localPath;
			savedPosition = index;
		} else if ((videoInfo.cloudPlayInfo != null)
				&& (TextUtils.isEmpty(videoInfo.cloudPlayInfo.localPath))) {
			ToastManager.getInstance().showPrompt(
					context.getResources()
							.getString(R.string.subtitle_no_match_local), "",
					null, 0);
		}
	}

	/**
	 * Decides what follows the end of a video. Outside LiveListPage, or in auto-exit mode with
	 * launchMode 10 or kids_sleep, it tells exitListener it is complete; other auto-exit cases end
	 * play with playEnd.
	 */
	@Override
	public void onTitleChanged(String paramString) {
		if ((PageNavigator.getCurrentPage() instanceof LiveListPage)) {
			if (this.isAutoExit) {
				if ((this.videoInfo != null)
						&& (this.videoInfo.launchMode == 10)) {
					if (this.exitListener != null) {
						this.exitListener.onComplete();
					}
				} else if ((TextUtils.isEmpty(this.sourceId))
						|| (!(this.sourceId).equals("kids_sleep"))) {
					exitPlayer(PlayEvents.playEnd);
				} else {
					if (this.exitListener != null) {
						this.exitListener.onComplete();
					}
				}
			} else {
				// Clears the position so whatever plays next starts at 0.
				seekTarget = 0L;
				lastPlayTime = -1L;
				if ((!TextUtils.isEmpty(this.sourceId))
						&& (("hot".equals(this.sourceType))
								|| ("mv".equals(this.sourceType))
								|| ("sports".equals(this.sourceType))
								|| ("worldcup".equals(this.sourceType)) || ("xiqu"
									.equals(this.sourceType)))) {
					// Short-video types replay the same key in favorite mode and otherwise move
					// along the recommendation list.
					if (isFavorite) {
						this.playNewVideo(videoKey);
					} else {
						playRecommended(paramString);
					}
				} else if (sourceType.equals("kids")) {
					// handleKidsEnd records history itself, so this returns before onPlayStarted.
					handleKidsEnd(paramString);	
					return;
				} else if (!atFirstEpisode && nextEpisode != null) {
					onPlayerChanged(true);
					onSubtitleChanged(paramString);
					playNewVideo(nextEpisode.sid);
				} else if (isFavorite
						&& (("mv".equals(this.sourceType)) || ("xiqu"
								.equals(this.sourceType)))) {
					playNewVideo(videoKey);
				} else {
					exitPlayer(PlayEvents.playEnd);
				}
				onPlayStarted();
			}
		} else {
			if (this.exitListener != null)
				this.exitListener.onComplete();
		}
	}

	/**
	 * When showing, the loading message becomes the formatted source name with the definition
	 * label in small brackets, rendered as HTML; when hiding, checkPlayable(false) runs before
	 * super.
	 */
	@Override
	public void setBufferVisible(boolean visible) {
		if (visible && this.episodeNames != null
				&& !this.episodeNames.isEmpty()
				&& this.episodeIndex < this.episodeNames.size()) {
			String sourceName = ToastManager
					.formatSourceName((String) this.episodeNames
							.get(this.episodeIndex));
			this.definitionText = sourceName + "<small>【"
					+ PlayManager.indexToLabel(definitionIndex) + "】</small>";
			this.loadMessageText.setText(Html.fromHtml(this.definitionText));
		} else if (!visible){
			checkPlayable(false);
		}
		
		super.setBufferVisible(visible);

		updateCycleButton();
	}

	/**
	 * Takes the key first for subtitle settings, exit panels, the chart and the pause lists; pause
	 * lists get their hide timer restarted through checkCanPlay before the key.
	 */
	@Override
	public boolean handleVolumeUpKey(KeyEvent event) {

		if ((this.subtitleStyleView != null)
				&& (this.subtitleStyleView.getVisibility() == View.VISIBLE)) {
			this.subtitleStyleView.dispatchKeyEvent(event);
		} else if ((this.subtitleTimeView != null)
				&& (this.subtitleTimeView.getVisibility() == View.VISIBLE)) {
			this.subtitleTimeView.dispatchKeyEvent(event);
		} else if (this.detailExitView.getVisibility() == View.VISIBLE) {
			this.detailExitView.dispatchKeyEvent(event);
		} else if (this.exitShortVideoView.getVisibility() == View.VISIBLE) {
			this.exitShortVideoView.dispatchKeyEvent(event);
		} else if (this.mvTopRankView.getVisibility() == View.VISIBLE) {
			this.mvTopRankView.dispatchKeyEvent(event);
		} else if (this.mvPauseView.getVisibility() == View.VISIBLE) {
			this.checkCanPlay(false);
			this.mvPauseView.dispatchKeyEvent(event);
		} else if (this.horizontalPauseView.getVisibility() == View.VISIBLE) {
			this.checkCanPlay(false);
			this.horizontalPauseView.dispatchKeyEvent(event);
		} else if (!super.handleVolumeUpKey(event)) {
			// Content that is not a pause list, or pages other than LiveListPage and PageState,
			// use the list fallback instead of video switching.
			if (!(PageNavigator.getCurrentPage() instanceof LiveListPage)
					&& !(PageNavigator.getCurrentPage() instanceof PageState)
					|| (TextUtils.isEmpty(this.sourceId))
					|| (!"hot".equals(this.sourceType)) && (!"mv"
							.equals(this.sourceType))
							&& (!"xiqu".equals(this.sourceType))
							&& (!"sports".equals(this.sourceType))
							&& (!"worldcup".equals(this.sourceType)) && (!"kids"
								.equals(this.sourceType))) {
				this.handleListKeyFallback(event);
			} else if (("kids".equals(this.sourceType)) && (!this.sourceId.equals("kids_hot_music_song"))
					&& (!this.sourceId.equals("kids_hot_music_episode"))
					&& (!this.sourceId.equals("kids_music_collect")) && (!this.sourceId
						.equals("kids_sleep"))) {
				this.handleListKeyFallback(event);
			} else {
				// A second press within the delay switches video, otherwise the handler takes it
				messageHandler.removeMessages(PREV_VIDEO);
				// A press arriving within 500 ms of the stored one switches to the previous video;
				// presses at 1000 and 1300 differ by 300 and count as a double press.
				if ((this.lastPrevKeyEvent != null)
						&& (event.getEventTime()
								- this.lastPrevKeyEvent.getEventTime() < keyDelayMs)) {
					if (isPadMode ? horizontalPauseView.hasPrevious() : mvPauseView.hasPrevious()) {
						// PageState.playingIndex is updated except for mv_subject, singer and
						// mv_top_list ids.
						if ((!"mv_subject".equals(this.sourceId))
								&& (!"singer".equals(this.sourceId))
								&& (!"mv_top_list".equals(this.sourceId))) {
							PageState.playingIndex = isPadMode ? horizontalPauseView
									.getPlayingIndex() : this.mvPauseView
									.getPlayingIndex();
						}
						pausePlayer();
						setBufferVisible(true);
					} else {
						seekTarget = 0L;
						lastPlayTime = -1L;
						ToastManager.getInstance().showPrompt("无上一条视频", "", null,
								0);
					}
					onPlayStarted();
				} else {
					// A single press is handed to messageHandler 500 ms later as PREV_VIDEO, and a
					// copy is kept for comparison; lastPrevKeyEvent is updated only on this path.
					Message msg = messageHandler.obtainMessage(PREV_VIDEO);
					msg.obj = event;
					messageHandler.sendMessageDelayed(msg, keyDelayMs);
					lastPrevKeyEvent = new KeyEvent(event);
				}
			}
		}

		return true;
	}

	@Override
	public void hideMenuAndResume() {
		// Closes either exit panel before the base method resumes.
		if ((this.detailExitView.getVisibility() == View.VISIBLE)
				|| (this.exitShortVideoView.getVisibility() == View.VISIBLE)) {
			this.toggleDetailPanel(false);
		}

		super.hideMenuAndResume();
	}

	/**
	 * Outside LiveListPage and for kids_sleep, errors go to exitListener; short-video lists query
	 * hasNext on the active pause view instead of the base error handling, and the rest use super.
	 */
	@Override
	public void onPlayError(String errMsg) {
		if ((PageNavigator.getCurrentPage() instanceof LiveListPage)) {
			if ((!TextUtils.isEmpty(this.sourceId))
					&& (this.sourceId.equals("kids_sleep"))) {
				if (this.exitListener != null) {
					this.exitListener.onError();
				}
			} else {
				if ((!TextUtils.isEmpty(this.sourceId))
						&& (("hot".equals(this.sourceType))
								|| ("mv".equals(this.sourceType))
								|| ("sports".equals(this.sourceType))
								|| ("worldcup".equals(this.sourceType)) || ("xiqu"
									.equals(this.sourceType)))) {
					if (this.isPadMode) {
						this.horizontalPauseView.hasNext();
					} else {
						this.mvPauseView.hasNext();
					}
				} else {
					super.onPlayError(errMsg);
				}
			}
		} else {
			if (this.exitListener != null)
				this.exitListener.onError();
		}
	}

	/**
	 * Adds the seconds since startTime to accumulatedSeconds, but startTime is reset only
	 * elsewhere. With 40 s elapsed and 20 already summed, true reports 60 and clears the sum.
	 */
	@Override
	public void onPlayerChanged(boolean bool) {
		int tempSeconds = (int) ((System.currentTimeMillis() - this.startTime) / 1000L);
		// Empty titles and short-video or movie types report under videoKey.
		if ((videoTitle == null)
				|| (this.videoTitle != null && this.videoTitle.length() == 0)
				|| ("hot".equals(sourceType)) || ("xiqu".equals(sourceType))
				|| ("mv".equals(sourceType)) || ("movie".equals(sourceType))) {
			videoTitle = videoKey;

		}
		accumulatedSeconds = tempSeconds + accumulatedSeconds;
		if (bool) {
			if ((this.videoInfo != null)
					&& (this.videoInfo.cloudPlayInfo != null)) {
				StatLogger.getInstance().setInterviewId("");
			}
			
			StatLogger.getInstance().reportPlay(this.sourceType,
					this.videoTitle, this.videoKey, accumulatedSeconds);
			accumulatedSeconds = 0;
		}
	}

	/**
	 * Mirrors handleVolumeUpKey for the next video, using handleListKey and NEXT_VIDEO.
	 */
	@Override
	public boolean handleVolumeDownKey(KeyEvent event) {
		if (context == null)
			return false;

		if ((this.subtitleStyleView != null)
				&& (this.subtitleStyleView.getVisibility() == View.VISIBLE)) {
			this.subtitleStyleView.dispatchKeyEvent(event);
		} else if ((this.subtitleTimeView != null)
				&& (this.subtitleTimeView.getVisibility() == View.VISIBLE)) {
			this.subtitleTimeView.dispatchKeyEvent(event);
		} else if (this.detailExitView.getVisibility() == View.VISIBLE) {
			this.detailExitView.dispatchKeyEvent(event);
		} else if (this.exitShortVideoView.getVisibility() == View.VISIBLE) {
			this.exitShortVideoView.dispatchKeyEvent(event);
		} else if (this.mvTopRankView.getVisibility() == View.VISIBLE) {
			this.mvTopRankView.dispatchKeyEvent(event);
		} else if (this.mvPauseView.getVisibility() == View.VISIBLE) {

			this.checkCanPlay(false);
			this.mvPauseView.dispatchKeyEvent(event);
		} else if (this.horizontalPauseView.getVisibility() == View.VISIBLE) {
			this.checkCanPlay(false);
			this.horizontalPauseView.dispatchKeyEvent(event);
		} else if (!super.handleVolumeDownKey(event)) {
			if (!(PageNavigator.getCurrentPage() instanceof LiveListPage)
					&& !(PageNavigator.getCurrentPage() instanceof PageState)
					|| (TextUtils.isEmpty(this.sourceId))
					|| (!"hot".equals(this.sourceType)) && (!"mv"
							.equals(this.sourceType))
							&& (!"xiqu".equals(this.sourceType))
							&& (!"sports".equals(this.sourceType))
							&& (!"worldcup".equals(this.sourceType)) && (!"kids"
								.equals(this.sourceType))) {
				this.handleListKey(event);
			} else {
				// Kids outside the four pause lists use the episode list and return here, before
				// any switching logic.
				if (("kids".equals(this.sourceType)) && (!this.sourceId.equals("kids_hot_music_song"))
						&& (!this.sourceId.equals("kids_hot_music_episode"))
						&& (!this.sourceId.equals("kids_music_collect")) && (!this.sourceId
							.equals("kids_sleep"))) {
					this.handleListKey(event);
					return true;
				}
				// A second press within the delay switches video, otherwise the handler takes it
				messageHandler.removeMessages(NEXT_VIDEO);
				if ((this.lastNextKeyEvent != null)
						&& (event.getEventTime()
								- this.lastNextKeyEvent.getEventTime() < keyDelayMs)) {
					if (isPadMode ? horizontalPauseView.hasNext() : mvPauseView.hasNext()) {
						if ((!"mv_subject".equals(this.sourceId))
								&& (!"singer".equals(this.sourceId))
								&& (!"mv_top_list".equals(this.sourceId))) {
							PageState.playingIndex = isPadMode ? horizontalPauseView
									.getPlayingIndex() : this.mvPauseView
									.getPlayingIndex();
						}
						pausePlayer();
						setBufferVisible(true);
					} else {
						seekTarget = 0L;
						lastPlayTime = -1L;
						ToastManager.getInstance().showPrompt("无下一条视频", "", null,
								0);
					}
					onPlayStarted();
				} else {
					Message msg = messageHandler.obtainMessage(NEXT_VIDEO);
					msg.obj = event;
					messageHandler.sendMessageDelayed(msg, keyDelayMs);
				}
				// Unlike the up key, the press is stored on every path, so each press is compared
				// with the one just before it.
				lastNextKeyEvent = new KeyEvent(event);
			}
		}

		return true;
	}

	/**
	 * Handles a failing source: keeps the position, pauses, and either retries the same url or
	 * moves to the next remaining source. When none remain it calls onPlayError(null).
	 */
	@Override
	public void onPause() {
		StatLogger.logDebug("VodPlayController", "nextResource");
		if ((this.context == null) || (this.isReleased))
			return;

		if (this.seekTarget > 0) {
			this.lastPlayTime = (int) this.seekTarget;
		}

		setPausedState(true, false);
		pausePlayer();

		// A pending buffering hint is cancelled and the retry count set to 0, which forces a
		// source change.
		if ((this.playerHintTimer.isPending())) {
			scheduleBufferHint(false);
			this.maxRetryCount = 0;
		}

		// While retries remain, the same source url is reloaded and one retry is used.
		if (this.maxRetryCount > 0) {
			if ((this.currentVideo != null)
					&& (this.currentVideo.sources != null)) {
				ChannelInfo sourceInfo = (ChannelInfo) this.currentVideo.sources
						.get(this.episodeIndex);
				loadPlayUrl(sourceInfo.url);
				this.maxRetryCount -= 1;
			}
		} else {
			onPlayerChanged(false);

			onSubtitleChanged(PlayEvents.playError);

			// The retry budget for the next source comes from a resource string, so it must hold
			// an integer.
			maxRetryCount = Integer.parseInt(context.getResources().getString(
					R.string.source_invalid_repeat_count)) ;
			if ((this.episodeNames != null)
					&& (this.episodeIndex < this.episodeNames.size())) {
				String episodeName = (String) this.episodeNames.get(episodeIndex);
				// Only the failed source leaves pendingEpisodeNames; episodeNames keeps every
				// source for indexing. With pending A, B, C and A failing, B is announced and
				// loaded.
				removeSourceUrl(episodeName);
			}

			if ((this.pendingEpisodeNames != null) && (!this.pendingEpisodeNames.isEmpty())) {
				String tipMsg = this.context.getResources().getString(
						R.string.source_unable)
						+ ToastManager.formatSourceName((String) this.pendingEpisodeNames.get(0));

				showToast(tipMsg);
				this.loadMessageText.setText(this.context.getResources()
						.getString(R.string.play_control_change_resouce_fail));
				int nextSouceIndex = getSourceIndex((String) this.pendingEpisodeNames.get(0));
				String nextSourceUrl = ((ChannelInfo) this.currentVideo.sources.get(nextSouceIndex)).url;

				int index = 0;
				int i = this.currentVideo.sources.size();
				while (index < i) {
					StatLogger.logDebug(
							"VodPlayController",
							"PlaySourceUrl:"
									+ ((ChannelInfo) this.currentVideo.sources
											.get(index)).url);
					++index;
				}
				StatLogger.logDebug("VodPlayController",
						"nextSourceUrl:" + nextSourceUrl + " nextSouceIndex:"
								+ nextSouceIndex);
				
				loadPlayUrl(nextSourceUrl);
				episodeIndex = nextSouceIndex;
				this.playStatistics.sourceId = ((ChannelInfo) this.currentVideo.sources
						.get(this.episodeIndex)).source;
				reportPlayState();
			} else {
				StatLogger.logDebug("VodPlayController",
						"availableSources is empty");
				onPlayError((String) null);
			}
		}
	}

	/**
	 * Relies on refreshProgress having created subtitleSearcher whenever cloudPlayInfo is set.
	 */
	@Override
	public void exitPlayer(String paramString) {
		super.exitPlayer(paramString);

		if (videoInfo.cloudPlayInfo != null) {
			subtitleSearcher.setListener(null);
		}
	}

	/**
	 * The menu does not open while an exit panel is up; otherwise the pause lists close first so
	 * the menu is on top.
	 */
	@Override
	public void showMenu(boolean switchRight) {
		if (switchRight) {
			if (((this.exitShortVideoView != null) && (this.exitShortVideoView
					.getVisibility() == View.VISIBLE))
					|| ((this.detailExitView != null) && (this.detailExitView
							.getVisibility() == View.VISIBLE)))
				return;

			if ((this.horizontalPauseView != null)
					&& (this.horizontalPauseView.getVisibility() == View.VISIBLE)) {
				this.horizontalPauseView.setVisibility(View.GONE);
			}
			if ((this.mvPauseView != null)
					&& (this.mvPauseView.getVisibility() == View.VISIBLE)) {
				this.mvPauseView.setVisibility(View.GONE);
			}
		}

		super.showMenu(switchRight);
	}

	/**
	 * Sends confirm to the topmost visible item and sets needRefresh for those that act on it;
	 * handleOkKey reads that flag. Returns super's result only when nothing else is visible and
	 * loading is hidden.
	 */
	@Override
	public boolean handleSeekConfirm(KeyEvent event) {
		if (context == null)
			return false;

		if ((this.subtitleStyleView != null)
				&& (this.subtitleStyleView.getVisibility() == View.VISIBLE)) {
			this.subtitleStyleView.dispatchKeyEvent(event);
		} else if ((this.subtitleTimeView != null)
				&& (this.subtitleTimeView.getVisibility() == View.VISIBLE)) {
			this.subtitleTimeView.dispatchKeyEvent(event);
		} else if (this.detailExitView.getVisibility() == View.VISIBLE) {
			this.detailExitView.dispatchKeyEvent(event);
			this.needRefresh = true;
		} else if (this.exitShortVideoView.getVisibility() == View.VISIBLE) {
			this.exitShortVideoView.dispatchKeyEvent(event);
			this.needRefresh = true;
		} else if (this.mvTopRankView.getVisibility() == View.VISIBLE) {
			this.mvTopRankView.dispatchKeyEvent(event);
		} else if (this.mvPauseView.getVisibility() == View.VISIBLE) {
			this.mvPauseView.dispatchKeyEvent(event);
			this.needRefresh = true;
		} else if (this.horizontalPauseView.getVisibility() == View.VISIBLE) {
			this.horizontalPauseView.dispatchKeyEvent(event);
			this.needRefresh = true;
		} else if (this.playButtonLayout.getVisibility() == View.VISIBLE) {
			handleButtonKey(event);
			this.needRefresh = true;
		} else if (this.episodeView.getVisibility() == View.VISIBLE) {
			this.episodeView.dispatchKeyEvent(event);
			this.needRefresh = true;
		} else if (this.varietyView.getVisibility() == View.VISIBLE) {
			this.varietyView.dispatchKeyEvent(event);
			this.needRefresh = true;
		} else if ((playMenu.getVisibility() == View.VISIBLE)) {
			// On hot, xiqu, sports and mv the menu gets the key only when keyHandled is false.
			if ((!this.sourceType.equals("hot") && !this.sourceType.equals("xiqu")
					&& !this.sourceType.equals("sports") && !this.sourceType.equals("mv"))
					|| (!this.keyHandled)) {
				playMenu.dispatchKeyEvent(event);
				this.needRefresh = true;
			}
		} else if (this.loadLayout.getVisibility() != View.VISIBLE) {
			return super.handleSeekConfirm(event);
		}

		return true;
	}

	@Override
	public void onResume() {
		// Timeout values in milliseconds, applied on every resume when a player exists.
		if (this.player != null)
			this.player.setTimeouts(45000L, 60000L);
	}

	/**
	 * Reports play detail for the event string and broadcasts the history end; cloud play reports
	 * nothing here. A null event counts as userExit.
	 */
	@Override
	public void onSubtitleChanged(String paramString) {
		if ((this.videoInfo != null) && (this.videoInfo.cloudPlayInfo != null))
			return;
		int tempSecond = (int) ((System.currentTimeMillis() - this.startTime) / 1000L);
		this.startTime = System.currentTimeMillis();
		if (paramString == null)
			paramString = PlayEvents.userExit;
		if (!"live".equals(this.sourceType)
				&& (this.episodeIndex < this.episodeNames.size())) {
			this.currentUrl = (String) this.episodeNames
					.get(this.episodeIndex);
		}

		if ((this.videoTitle == null)
				|| ((this.videoTitle != null) && (this.videoTitle.length() == 0))
				|| ("hot".equals(sourceType)) || ("xiqu".equals(sourceType))
				|| ("mv".equals(sourceType)) || ("movie".equals(sourceType))) {
			videoTitle = videoKey;

		}
		// A user exit or play error is reported once per video
		if (((PlayEvents.userExit.equals(paramString)) || (PlayEvents.playError
				.equals(paramString))) && (lastReportedKey.equals(videoKey)))
			return;
		lastReportedKey = videoKey;
		if (this.currentUrl.length() == 0) {
			this.currentUrl = "null";
		}
		StatLogger.getInstance().reportPlayDetail(paramString, this.currentUrl,
				this.sourceType, this.videoTitle, this.videoKey,
				this.pauseCount, tempSecond);
		this.pauseCount = 0;

		sendHistoryBroadcast(false);
	}

	/**
	 * Opens cloud subtitle settings: true opens the style view and hides the subtitle, false the
	 * time-shift view. Without a saved setting it uses size 32, position 643 and delay 0 with the
	 * url as path.
	 */
	@Override
	protected void onSeekBarVisible(boolean type) {
		StatLogger.logDebug("subtitleView", "---showSubtitleSetting-------");
		if (this.videoInfo.cloudPlayInfo == null) {
			StatLogger.logDebug("subtitleView",
					"---mActivityInfo.cloudPlayInfo == null---return----");
			return;
		}
		String url = this.videoInfo.cloudPlayInfo.subtitleUrl;
		if (TextUtils.isEmpty(url)) {
			StatLogger.logDebug("subtitleView",
					"-----url isEmpty----return-----");
			return;
		}
		CloudSubtitle localCloudSubtitle = AppPrefs.getInstance()
				.getSubtitleSetting(url);
		if (TextUtils.isEmpty(localCloudSubtitle.path)) {
			localCloudSubtitle.path = url;
			localCloudSubtitle.size = 32;
			localCloudSubtitle.color = PageNavigator.getResources().getColor(
					R.color.subtitle_contorl_text_f);
			localCloudSubtitle.position = 643;
			localCloudSubtitle.delay = 0.0F;
		}
		StatLogger.logDebug("subtitleView",
				"---showSubtitleSetting---IN----");

		if ((type) && (this.subtitleStyleView != null)) {
			if (this.subtitleView != null) {
				this.subtitleView.setVisibility(View.INVISIBLE);
			}
			this.subtitleStyleView.setData(localCloudSubtitle);
			this.subtitleStyleView.setVisibility(View.VISIBLE);
			if (this.shadeIcon != null) {
				this.shadeIcon.setBackgroundResource(R.color.shade);
			}
		} else if ((!type) && (this.subtitleTimeView != null)) {
			this.subtitleTimeView.setDate(localCloudSubtitle.delay);
			this.subtitleTimeView.setVisibility(View.VISIBLE);
			if (this.shadeIcon != null) {
				this.shadeIcon.setBackgroundResource(R.color.shade);
			}
		}
	}

	/**
	 * Returns true when a subtitle settings view took the key or a handled center key was cleared,
	 * and false after passing the key on, except when the pad pause list is shown.
	 */
	@Override
	public boolean handleOkKey(KeyEvent event) {
		if ((this.subtitleStyleView != null)
				&& (this.subtitleStyleView.getVisibility() == View.VISIBLE)) {
			this.subtitleStyleView.dispatchKeyEvent(event);
		} else if ((this.subtitleTimeView != null)
				&& (this.subtitleTimeView.getVisibility() == View.VISIBLE)) {
			this.subtitleTimeView.dispatchKeyEvent(event);
		} else {
			if (this.handler != null)
				this.handler.removeMessages(4);
			if ((this.keyHandled) && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
				this.keyHandled = false;
			} else {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
					this.canHideControls = true;

					// needRefresh set by a confirm that another view took stops this center press
					// from doing more.
					if (!this.needRefresh) {
						if ((this.isPadMode)
								&& (!TextUtils.isEmpty(this.sourceId))
								&& (this.sourceId.length() > 0)
								&& (("hot".equals(this.sourceType))
										|| ("mv".equals(this.sourceType))
										|| ("xiqu".equals(this.sourceType))
										|| ("sports".equals(this.sourceType)) || ("worldcup"
											.equals(this.sourceType)))
								&& (this.horizontalPauseView != null)
								&& (this.horizontalPauseView.getVisibility() != View.VISIBLE)) {
							// subject_time_axis and sports never open the pad pause list; false
							// lets the caller handle the key.
							if (("subject_time_axis".equals(this.sourceId))
									&& (this.isPadMode))
								return false;
							if ("sports".equals(this.sourceType))
								return false;
							this.horizontalPauseView.setVisibility(View.VISIBLE);
							onControlsVisibilityChanged(false, false);
							setPausedState(false, false);
							this.needRefresh = true;
							return true;
						}
						super.handleOkKey(event);
					}
				} else {
					super.handleOkKey(event);
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Stores the new source name in savedRecord, which must not be null here, then records
	 * history.
	 */
	@Override
	public void onHeadlineChanged(String j1) {
		this.savedRecord.source = j1;
		onPlayStarted();
	}

	/**
	 * Back closes the topmost item after super declines it; while loading it exits with userExit.
	 * With nothing open it toggles the exit panel on LiveListPage, or reports back to exitListener
	 * elsewhere.
	 */
	@Override
	public boolean handleCancelKey(KeyEvent event) {
		if (context == null)
			return false;

		if (super.handleCancelKey(event)) {
			return true;
		} else if ((this.subtitleStyleView != null)
				&& (this.subtitleStyleView.getVisibility() == View.VISIBLE)) {
			this.subtitleStyleView.dispatchKeyEvent(event);
		} else if ((this.subtitleTimeView != null)
				&& (this.subtitleTimeView.getVisibility() == View.VISIBLE)) {
			this.subtitleTimeView.dispatchKeyEvent(event);
		} else if (this.loadLayout.getVisibility() == View.VISIBLE) {
			exitPlayer(PlayEvents.userExit);
		} else if (this.episodeView.getVisibility() == View.VISIBLE) {
			this.episodeView.setVisibility(View.INVISIBLE);
		} else if (this.varietyView.getVisibility() == View.VISIBLE) {
			this.varietyView.setVisibility(View.INVISIBLE);
		} else if (this.mvTopRankView.getVisibility() == View.VISIBLE) {
			this.mvTopRankView.close();
		} else if (this.mvPauseView.getVisibility() == View.VISIBLE) {
			setMvPauseVisible(View.GONE);

			setPausedState(true, false);

		} else if (this.horizontalPauseView.getVisibility() == View.VISIBLE) {
			this.horizontalPauseView.setVisibility(View.GONE);
			setPausedState(true, false);
			onControlsVisibilityChanged(true, false);
		} else {
			if ((PageNavigator.getCurrentPage() instanceof LiveListPage)) {
				if ((this.detailExitView.getVisibility() != View.VISIBLE)
						&& (this.exitShortVideoView.getVisibility() != View.VISIBLE)) {
					this.toggleDetailPanel(true);
				} else {
					this.toggleDetailPanel(false);
				}

			} else {
				if (this.exitListener != null) {
					this.exitListener.onBack();
					if (volumeView != null)
						volumeView.hide();
				}
			}
		}
		return true;
	}

	/**
	 * Playing position of mvPauseView, or 0 without it.
	 */
	@Override
	public int getInitialState() {
		return (this.mvPauseView != null) ? this.mvPauseView
				.getPlayingIndex() : 0;
	}

	@Override
	public void setFavorite(boolean flag) {
		super.setFavorite(flag);
		updateCycleButton();
	}

	/**
	 * Subtitle settings swallow the menu key. On mv_top_list it swaps the pause list for the
	 * chart; an open chart closes and the pause list returns through checkCanPlay.
	 */
	@Override
	public boolean handleMenuToggleKey(KeyEvent event) {
		if (((this.subtitleStyleView != null) && (this.subtitleStyleView.getVisibility() == View.VISIBLE))
				|| ((this.subtitleTimeView != null) && (this.subtitleTimeView.getVisibility() == View.VISIBLE))) {
			return true;
		}

		if ((this.mvPauseView.getVisibility() == View.VISIBLE)
				&& (this.sourceId != null) && ("mv_top_list".equals(this.sourceId))) {
			setMvPauseVisible(View.GONE);
			this.mvTopRankView.show(videoInfo.rankKey, videoInfo.contentId,
					videoInfo.rankName, videoInfo.rankCode);
		} else if ((this.mvTopRankView != null)
				&& (this.mvTopRankView.getVisibility() == View.VISIBLE)) {
			this.mvTopRankView.close();
			this.checkCanPlay(false);
		} else {
			super.handleMenuToggleKey(event);
		}
		return true;
	}

	/**
	 * Switches between native and third-party players; true picks native. The position is kept
	 * first so the switch resumes at seekTarget, and a newly created player restarts the whole
	 * flow through refreshProgress.
	 */
	@Override
	public void onShowControls(boolean fromVod) {
		if (this.lastPlayTime < 0L) {
			this.lastPlayTime = (int) this.seekTarget;
		}
		if (fromVod) {
			if (this.player == null) {
				this.player = PlayerFactory.createPlayer(
						PlayerType.NATIVE_PLAYER, (Activity) this.context,
						this.playerContainer, this.playerCallback, null);
				refreshProgress();
			} else {
				this.player.switchPlayerType(PlayerType.NATIVE_PLAYER);
				changeScale(this.scaleMode, false);
			}
		} else {
			if (!this.currentPlayUrl.startsWith("mp2p://")) {
				if (this.cyberLibProvider == null)
					this.cyberLibProvider = LibManagerFactory
							.create(this.context, LibType.LIB_CYBERPLAYER);

				// A missing library shows a prompt and checks for an update; downloadListener
				// takes over from there.
				if (!(this.cyberLibProvider.isInstalled()))
				{
					Log.i("VodPlayController", "CyberPlayer Need Download");
					ToastManager
							.getInstance()
							.showPrompt("更新解码器", "", downloadPromptListener, 8);
					this.cyberLibProvider.setListener(downloadListener);
					this.cyberLibProvider.checkUpdate();
				} else {
					Log.i("VodPlayController", "CyberPlayer No Need Download");
					if (this.player == null) {
						this.player = PlayerFactory.createPlayer(
								PlayerType.THRID_PARTY_PLAYER,
								(Activity) this.context, this.playerContainer,
								this.playerCallback, null);
						refreshProgress();
					} else {
						if (this.playMenu != null)
							this.playMenu.setVisibility(View.GONE);
						setPausedState(true, false);
						this.player
								.switchPlayerType(PlayerType.THRID_PARTY_PLAYER);
						changeScale(this.scaleMode, false);
					}
				}
			}
		}
	}

	/**
	 * Opens or drives the episode or variety list for listable types, but only when checkCanPlay
	 * did not just show a pause list and loading is hidden; each forwarded key restarts the 3 s
	 * timer.
	 */
	public boolean handleListKey(KeyEvent event) {
		if (!checkCanPlay(false)
				&& (sourceType.equals("tv") || sourceType.equals("comic")
						|| sourceType.equals("kids")
						|| sourceType.equals("zongyi")
						|| sourceType.equals("jilu") || sourceType
							.equals("movie")) && loadLayout.getVisibility() != View.VISIBLE) {

			if (this.episodeView.getVisibility() == View.VISIBLE
					|| (this.varietyView.getVisibility() == View.VISIBLE)) {
				if (this.episodeView.getVisibility() == View.VISIBLE)
					this.episodeView.dispatchKeyEvent(event);
				else if (this.varietyView.getVisibility() == View.VISIBLE)
					this.varietyView.dispatchKeyEvent(event);
				if (this.messageHandler != null) {
					this.messageHandler.removeMessages(SHOW_EPISODES);
					Message msg = new Message();
					msg.what = SHOW_EPISODES;
					this.messageHandler.sendMessageDelayed(msg, 3000L);
				}
			} else {
				this.showEpisodeSelector();
			}
		}

		return true;
	}

	/**
	 * Same as handleListKey, but returns false when the type has no list or loading is visible.
	 */
	public boolean handleListKeyFallback(KeyEvent event) {
		if (!checkCanPlay(false)) {

			if (!sourceType.equals("tv") && !sourceType.equals("comic")
					&& !sourceType.equals("kids")
					&& !sourceType.equals("zongyi") && !sourceType.equals("jilu")
					&& !sourceType.equals("movie")) {
				return false;
			}

			if (loadLayout.getVisibility() == View.VISIBLE) {
				return false;
			}

			if ((this.episodeView.getVisibility() == View.VISIBLE)
					|| (this.varietyView.getVisibility() == View.VISIBLE)) {
				if (this.episodeView.getVisibility() == View.VISIBLE)
					this.episodeView.dispatchKeyEvent(event);
				else if (this.varietyView.getVisibility() == View.VISIBLE)
					this.varietyView.dispatchKeyEvent(event);
				if (this.messageHandler != null) {
					this.messageHandler.removeMessages(SHOW_EPISODES);
					Message msg = new Message();
					msg.what = SHOW_EPISODES;
					this.messageHandler.sendMessageDelayed(msg, 3000L);
				}
			} else {
				this.showEpisodeSelector();
			}
		}

		return true;
	}

	/**
	 * Left focuses resume and right focuses restart, each restarting the 3 s hide; center with
	 * restart focused drops the stored position and seeks to 0, and either choice hides the
	 * buttons.
	 */
	public void handleButtonKey(KeyEvent event) {
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			this.resumeFocused = true;
			scheduleTipHide(true);
			this.resumeButton
					.setBackgroundResource(R.drawable.paul_dialog_button_focus);
			this.restartButton
					.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			this.resumeFocused = false;
			scheduleTipHide(true);
			this.resumeButton
					.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
			this.restartButton
					.setBackgroundResource(R.drawable.paul_dialog_button_focus);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER: {
			if (this.resumeFocused == false) {
				this.lastPlayTime = -1L;
				seekTo(0L);
			}
			this.toggleButtonLayout(false);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Applies a spoken item: with the menu closed it runs the provider stored by getPlayItems, and
	 * with it open the menu selects the item.
	 */
	@Override
	public void onSourceChanged(String paramString) {
		if ((this.playMenu == null) || (this.playMenu.getVisibility() != View.VISIBLE)) {
			MapEntryListener localMapEntryListener = (MapEntryListener) this.voiceParamMap.get(paramString);
			if (localMapEntryListener != null)
				localMapEntryListener.provider.onItemSelected(localMapEntryListener.value);
			return;
		}
		playMenu.setSelection(paramString);
	}

	/**
	 * Binds the current detail to the list for the type; the zongyi and jilu test uses the
	 * argument, while the tv, comic and kids tests read sourceType. Kids on the four pause lists
	 * get no list data.
	 */
	public void showSourceTip(String type) {
		if (("zongyi".equals(type)) || ("jilu".equals(type))) {
			this.varietyView.setData(this.playDetail, this.currentVideo,
					this.varietyCallback);
			return;
		} else if ((this.sourceType.equals("tv")) || (this.sourceType.equals("comic"))) {
			this.episodeView.setData(this.playDetail, this.currentVideo,
					this.episodeCallback);
			return;
		}
		if (this.sourceType.equals("kids")) {
			if (TextUtils.isEmpty(this.sourceId)) {
				this.episodeView.setData(this.playDetail, this.currentVideo,
						this.episodeCallback);
				return;
			}

			if ((this.sourceId.equals("kids_hot_music_song"))
					|| (this.sourceId.equals("kids_hot_music_episode"))
					|| (this.sourceId.equals("kids_music_collect"))
					|| (this.sourceId.equals("kids_sleep"))) {
				return;
			}
			this.episodeView.setData(this.playDetail, this.currentVideo,
					this.episodeCallback);
		}

	}

	/**
	 * Shows or hides the loading overlay once super allows it; a show during seeking is ignored.
	 */
	@Override
	public boolean checkPlayable(boolean signal) {
		if (!super.checkPlayable(signal)) {
			return false;
		}
		StatLogger.logDebug("VodPlayController",
				"showOrHidePlayLoad ：" + signal);
		if (signal) {

			if (this.isSeeking) {
				return true;
			}
			this.loadShade.setVisibility(View.VISIBLE);
			this.loadTitleText2.setVisibility(View.VISIBLE);
			this.loadProgressBar.setVisibility(View.VISIBLE);
			this.loadMessageText.setVisibility(View.VISIBLE);
			this.loadLayout.setVisibility(View.VISIBLE);

			ToastManager.getInstance();
			ToastManager.showLoadingView(this.context, this.loadLayout, false);
		} else {
			// At a time of 0 or less, seeking stays disabled and the overlay stays up.
			if (this.getCurrentTime() <= 0) {
				this.canSeek = false;
				return true;
			}
			this.canSeek = true;
			this.loadTitleText2.setText("");
			this.loadMessageText
					.setText(R.string.play_control_chose_source);
			this.loadShade.setVisibility(View.INVISIBLE);
			this.loadTitleText2.setVisibility(View.INVISIBLE);
			this.loadProgressBar.setVisibility(View.INVISIBLE);
			this.loadMessageText.setVisibility(View.INVISIBLE);
			this.loadPromptText.setVisibility(View.INVISIBLE);
			this.loadLayout.setBackgroundDrawable(null);
			// The resume buttons are hidden with the overlay unless their 3 s countdown is still
			// pending.
			if ((this.countdownTimer == null)
					|| (!this.countdownTimer.isPending())) {
				this.toggleButtonLayout(false);
			}
		}
		return true;
	}

	/**
	 * Drops callbacks after super, cancels the ready check, and clears the crash record so a
	 * normal release leaves none for prepareSource.
	 */
	@Override
	public void releasePlayer() {
		super.releasePlayer();
		mvHideRunnable = null;
		stateListener = null;
		detailCallback = null;
		detailExitListener = null;
		episodeCallback = null;
		controlHideTask = null;
		varietyCallback = null;
		subtitleListListener = null;
		promptCallback = null;
		pauseSelectListener = null;
		messageHandler = null;
		readyTimer.reset();
		AppPrefs.getInstance().clearCrashRecord();
	}

	/**
	 * Moves along the pause list or ends play. On mv_top_list with no next item it advances the
	 * chart from cached positions, or requests them through mvRankCallback and returns.
	 */
	public void playRecommended(String currentEpisodeTitle) {
		if ((this.sourceId != null) && (this.context != null)) {
			if ((isPadMode) ? horizontalPauseView.hasNext() : mvPauseView
					.hasNext()) {
				pausePlayer();
				setBufferVisible(true);
			} else if ((this.videoInfo.listType == null)
					|| (!(this.videoInfo.listType).equals("mv_top_list"))) {
				exitPlayer(currentEpisodeTitle);
			} else if (RequestHelper.getInstance().getMvTopRankPositions(
					this.videoInfo.rankName) != null) {
				loadTargetVideo();
				return;

			} else {
				RequestHelper.getInstance().requestMvTopRankTime(
						this.videoInfo.contentId, this.mvRankCallback);
				return;
			}
			setPausedState(true, false);
		}
	}

	/**
	 * Removes only the first matching name.
	 */
	public void removeSourceUrl(String removeUrl) {
		for (int i = 0; i < this.pendingEpisodeNames.size(); ++i) {
			if (!((String) this.pendingEpisodeNames.get(i)).equals(removeUrl))
				continue;
			this.pendingEpisodeNames.remove(i);
			break;
		}
	}

	/**
	 * Saves cloud state, then for detail content writes the local play record, the history item,
	 * the server upload and a history broadcast.
	 */
	@Override
	public void onPlayStarted() {
		if (this.seekTarget >= 0) {

			if (videoInfo.cloudPlayInfo != null) {
				savePlayState();
			}

			if (!(this.sourceType.equals("hot"))
					&& !(this.sourceType.equals("mv"))
					&& !(this.sourceType.equals("xiqu"))
					&& (this.playDetail != null)
					&& (!"".equals(this.playDetail.sid))
					&& (this.currentVideo != null)
					&& (!"".equals(this.currentVideo.sid))
					&& (this.videoKey != null)
					&& (this.currentVideo.updatedEpisodes != null)
					&& (!this.currentVideo.updatedEpisodes.equals("null"))) {

				PlayRecord localPlayRecord = new PlayRecord();
				UploadHistory uploadInfo = new UploadHistory();
				// Unlike saveWatchRecord, a zero position stays 0 here.
				int i = (int) this.seekTarget;
				localPlayRecord.sid = this.playDetail.sid;
				uploadInfo.sid = this.playDetail.sid;
				localPlayRecord.currentEpisodeSid = this.currentVideo.sid;
				uploadInfo.episodeSid = this.currentVideo.sid;
				if (i > 0) {
					uploadInfo.second = i;
					localPlayRecord.playPosition = i;
				} else if(seekTarget > 0) {
					uploadInfo.second = (int) seekTarget;
					localPlayRecord.playPosition = (int) seekTarget;
				}
				uploadInfo.totalSecond = (int) this.getDuration();
				localPlayRecord.totalTime = (int) this.getDuration();
				// updatedEpisodes must be numeric, or parseInt throws NumberFormatException.
				uploadInfo.episode = Integer.parseInt(currentVideo.updatedEpisodes);
				localPlayRecord.currentEpisode = this.currentVideo.updatedEpisodes;
				StatLogger.logDebug(
						"VodPlayController",
						"uploadInfo.episode:" + uploadInfo.episode
								+ " savePlayRecord.currentEpisode:"
								+ localPlayRecord.currentEpisode);
				// A movie counts as finished within 300000 of the end: duration 6000000 at 5800000
				// leaves 200000, so playOver is true.
				if (this.sourceType.equals("movie")) {
					if ((getDuration() <= 0) || (i <= 0))
						uploadInfo.playOver = false;
					else if (getDuration() - i <= 300000L)
						uploadInfo.playOver = true;
					else
						uploadInfo.playOver = false;
				} else if (this.sourceType.equals("tv")) {
					// Near the end of a tv episode the record moves on to the next one
					if ((getDuration() > 0) && (i > 0)
							&& (getDuration() - i <= 180000L)) {
						// With a next episode, the record points at it from 0 rather than marking
						// this one finished.
						if (!atFirstEpisode && (this.nextEpisode != null)) {
							uploadInfo.playOver = false;
							uploadInfo.episodeSid = this.nextEpisode.sid;
							uploadInfo.second = 0;
							uploadInfo.episode = Integer
									.parseInt(this.nextEpisode.index);
							localPlayRecord.currentEpisode = this.nextEpisode.index;
							localPlayRecord.currentEpisodeSid = this.nextEpisode.sid;
							localPlayRecord.playPosition = 0;
						} else {
							uploadInfo.playOver = true;
							localPlayRecord.playOver = true;
							localPlayRecord.playPosition = 0;
						}
					}
				} else if (((this.sourceType.equals("kids"))
						|| (this.sourceType.equals("comic"))
						|| (this.sourceType.equals("zongyi"))
						|| (this.sourceType.equals("jilu")))
						&& this.atFirstEpisode && this.preparedEventSent
						&& (i == 0)) {
					localPlayRecord.playOver = true;
					uploadInfo.playOver = true;
				}
				// Unset definitionIndex2 is stored as "-1".
				localPlayRecord.extendState = new StringBuilder(String
						.valueOf(this.definitionIndex2)).toString();
				if (this.playDetail.totalEpisodes != null) {
					localPlayRecord.episodeCount = Integer
							.parseInt(this.playDetail.totalEpisodes);
				}
				localPlayRecord.title = this.playDetail.title;
				if (this.episodeIndex < this.episodeNames.size()) {
					localPlayRecord.source = ((String) this.episodeNames
							.get(this.episodeIndex));
				}
				StatLogger.logDebug("VodPlayController",
						"definitionIndex:" + this.definitionIndex);
				localPlayRecord.definition = PlayManager
						.indexToDefinition(this.definitionIndex);
				localPlayRecord.videoScale = this.getSourceType();
				AppPrefs.getInstance().savePlayRecord(localPlayRecord);
				CollectItem localCollectItem = buildPlayInfo(localPlayRecord);
				// The history item takes the detail picture URL as its image.
				localCollectItem.viewEpisode = this.playDetail.updatedEpisodes;
				localCollectItem.imgUrl = this.playDetail.imageUrl;
				AppPrefs.getInstance().saveHistoryRecord(localCollectItem);
				StatLogger.logDebug("VodPlayController",
						"uploadInfo:" + uploadInfo.toString());
				// The tag code goes with one upload only and is cleared afterwards.
				uploadInfo.tagCode = this.pendingTagCode;
				uploadInfo.updateEpisode = this.playDetail.updatedEpisodes;
				RequestHelper.getInstance().requestHistoryUpload(uploadInfo,
						new HistoryUploadCallback(this));
				this.pendingTagCode = "";
				Bundle localBundle = new Bundle();
				localBundle.putString("Id", this.playDetail.sid);
				localBundle.putString("Title", this.playDetail.title);
				localBundle.putString("Data", "page=detail&contentType="
						+ this.sourceType + "&sid=" + this.playDetail.sid);
				localBundle.putString("Duration", new StringBuilder(String
						.valueOf(this.getDuration())).toString());
				localBundle.putString("PlayTime",
						new StringBuilder(String.valueOf(i))
								.toString());
				localBundle.putString("PicUrl", this.playDetail.imageUrl);
				localBundle.putString("ContentType", this.sourceType);
				localBundle.putString("HistoryTime", new StringBuilder(String
						.valueOf(TimeServer.getServerMillis())).toString());
				localBundle.putString("Action", "moretv.action.applaunch");
				Intent localIntent = new Intent("moretv.action.playhistory");
				localIntent.putExtras(localBundle);
				this.context.sendBroadcast(localIntent);
			}
		}
	}

	@Override
	protected void setTimeViewVisible(boolean visible) {
		super.setTimeViewVisible(visible);

		// Rechecks the cycle icon, which hides while the time view is visible.
		updateCycleButton();
	}
	
	@Override
	public void bindListeners() {
		super.bindListeners();
		
		// Runs after super so the base listeners are already set.
		this.exitShortVideoView
				.setOnItemClickListener(new PlayEventListener(this));
		if (subtitleStyleView != null)
			this.subtitleStyleView.setCallBack(new SubtitleStyleCallback(this));

		if (subtitleTimeView != null)
			this.subtitleTimeView.setCallBack(new SubtitleTimeCallback(this));
	}

	/**
	 * Only switches the shade background between shaded and transparent.
	 */
	public void restartHideTimer(boolean enable) {

		if (enable) {
			this.shadeIcon.setBackgroundResource(R.color.shade);
		} else
			this.shadeIcon.setBackgroundResource(R.color.transparent);

	}

	/**
	 * Opens or closes the exit panel and pauses or resumes to match. Short-video types use the
	 * recommendation panel, loading recommendations when none are cached, and others the detail
	 * panel.
	 */
	public void toggleDetailPanel(boolean show) {
		if (("hot".equals(this.sourceType)) || ("mv".equals(this.sourceType))
				|| ("xiqu".equals(this.sourceType))) {
			if (show) {
				if (this.recommendList != null) {
					this.exitShortVideoView.bindData(this.recommendList,
							this.sourceId);
				} else {
					loadRelatedVideos();
				}
				setExitShortVisible(View.VISIBLE);

				setPausedState(false, false);
			} else {
				setExitShortVisible(View.GONE);

				setPausedState(true, false);
			}
		} else {
			this.restartHideTimer(show);
			if (show) {
				if ((this.savedRecord != null) && (this.savedRecord.extendState != null)) {
					if (this.savedRecord.extendState.equals("0")) {
						this.definitionIndex2 = 0;
					}
					if (this.savedRecord.extendState.equals("1")) {
						this.definitionIndex2 = 1;
					}
				}
				// Movies always pass true for both flags; episodic content passes false and
				// whether there is no episode to move to.
				if ("movie".equals(this.sourceType))
					this.detailExitView.setData(true, true,
							this.definitionIndex2, buildPlayParams());
				else
					this.detailExitView.setData(false, this.atFirstEpisode,
							this.definitionIndex2, buildPlayParams());

				this.detailExitView.setListener(this.detailExitListener);
				this.detailExitView.setVisibility(View.VISIBLE);

				// The time view shows unless the mute icon is visible.
				if ((timeView != null)
						&& ((this.muteFlagIcon == null) || (this.muteFlagIcon.getVisibility() != View.VISIBLE)))
					setTimeViewVisible(true);

				setPausedState(false, false);
			} else {
				this.detailExitView.setVisibility(View.GONE);

				if (timeView != null)
					setTimeViewVisible(false);

				setPausedState(true, false);
			}
		}

		if (show) {
			setPlayingFlag(false);
			this.onControlsVisibilityChanged(false, false);
		} else {
			setPlayingFlag(true);
			this.onControlsVisibilityChanged(true, false);
		}
	}

	@Override
	public void removeListeners() {
		super.removeListeners();
		
		if (this.exitShortVideoView != null) {
			exitShortVideoView.setOnItemClickListener(null);
		}
		if (this.detailExitView != null)
			this.detailExitView.setListener(null);
	}
	
	/**
	 * Showing starts the 3 s countdown; hiding cancels it and hides the load layout unless the
	 * load title is still visible.
	 */
	public void toggleButtonLayout(boolean visible) {
		if (visible) {
			scheduleTipHide(true);
			this.playButtonLayout.setVisibility(View.VISIBLE);
		} else {
			scheduleTipHide(false);
			this.playButtonLayout.setVisibility(View.INVISIBLE);
			if (this.loadTitleText2.getVisibility() != View.VISIBLE) {
				this.loadLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

}
