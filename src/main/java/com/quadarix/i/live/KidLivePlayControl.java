/*
 * Runs live channel playback for the kids screen. showLoadingAndProgress loads the channel list
 * from KidParserHelper, starts the player and gives the list to controlView. playChannel turns one
 * Channel's sources into three lists kept in the same order (sourceUrls, pendingUrls,
 * channelNames) plus the channelInfos map keyed by source sid, then plays the source at
 * sourceIndex. Up/down keys step programIndex through the list with wraparound and show a program
 * banner that programTimer hides after 3 seconds. onSourceChanged switches source by index, and
 * onStart uses pendingUrls to move to a source not yet tried, refilling the list once every source
 * has been used.
 */
package com.quadarix.i.live;

import android.app.Activity;
import android.view.KeyEvent;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.parser.KidParserHelper;
import com.quadarix.kids.live.KidPlayer;
import com.quadarix.model.Channel;
import com.quadarix.model.ChannelEntry;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.CurrentProgram;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;
import com.quadarix.model.ProgramBrief;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KidLivePlayControl extends SportPlayControl implements KidPlayer {
	/** 本地，直播频道列表 */
	private ArrayList programs = null;
	/** 本地，播放源列表 */
	ArrayList channelNames = new ArrayList();
	/** 刷新节目单的timer */
	private DelayTimer refreshTimer;
	/** 本地，频道的index */
	private int programIndex = 0;
	/** 节目单详情的显示时长，3秒 消失 */
	private DelayTimer programTimer;

	/**
	 * Maps a source sid to a copy of its url, name and type. playChannel adds entries and
	 * onSourceChanged reads them through sourceUrls.get(index).
	 */
	public Map channelInfos = new HashMap();
	/** 定时刷新的回调 */
	private DelayedTask refreshTask = new LiveCloseCallback(this);
	/** 本地，3秒消失的回调 */
	private DelayedTask infoTask = new RefreshPlaylistCallback(this);
	/** 本地， 源切换 时显示的源 */
	private ChannelInfo channelState;

	public KidLivePlayControl() {
		channelState = new ChannelInfo();
		refreshTimer = new DelayTimer();
		programTimer = new DelayTimer();
	}

	/**
	 * 重新开始隐藏定时器（通用方法）
	 */
	private boolean restartHideTimer() {
		// Maps the open view mode to the state mask that controlView uses to close it. Example:
		// viewMode 5 sends handleState(6) and returns false. Only mode 1 (the menu opened by
		// toggleMenu) returns true, and toggleMenu then returns at once, so the menu key closes an
		// open menu. Any other mode lets toggleMenu go on and open the menu. viewMode ends at 0 in
		// every case.
		int clearMask = 0;
		boolean isNeedGone = true;
		switch (viewMode) {
		case 7:
			clearMask = 35;
			isNeedGone = false;
			break;
		case 5:
			clearMask = 6;
			isNeedGone = false;
			break;
		case 6:
			clearMask = 10;
			isNeedGone = false;
			break;
		case 1:
			clearMask = 4;
			// When the menu hid a loading indicator, closing the menu brings it back.
			if (isShowLoadingOnPlay) {
				viewMode = 0;
				showLoading(true);
			}
			break;
		default:
			isNeedGone = false;
			break;
		}

		if (clearMask > 0) {
			controlView.handleState(clearMask);
		}
		viewMode = 0;
		return isNeedGone;
	}

	// 拷贝数据
	private ChannelInfo copyChannelInfo(ChannelEntry channelEntry) {
		ChannelInfo result = new ChannelInfo();
		result.url = channelEntry.url;
		result.source = channelEntry.name;
		result.type = channelEntry.type;
		return result;
	}

	/** 显示播放节目 */
	private void showProgramInfo(boolean show, Channel channel) {
		// Does nothing when menus are disabled. With show false it only cancels the pending hide.
		if (show && isMenuEnabled) {
			if (channel == null)
				return;
			CurrentProgram currentProgram = RequestHelper.getInstance()
					.getCurrentProgramItem(channel.code);
			String currentStr = "";
			String nextStr = "";
			// A missing program or an empty title falls back to the "no program" string resource.
			// The "next" line stays empty when there is no next title.
			if (currentProgram != null && currentProgram.title.length() > 0) {
				currentStr = String.format("正在播   %s--%s  %s",
						currentProgram.startTime, currentProgram.endTime, currentProgram.title);
			} else {
				currentStr = PageNavigator
						.getStringRes(R.string.live_noplayprogram);
			}
			if (currentProgram != null && currentProgram.nextTitle.length() > 0) {
				nextStr = String.format("即将播   %s--%s  %s",
						currentProgram.nextStartTime, currentProgram.nextEndTime,
						currentProgram.nextTitle);
			}

			// Commands 30 to 35 carry the current line, the next line, the channel name, the
			// number, and "number name". States 25 and 27 then display them.
			controlView.handleCommand(30, currentStr);
			controlView.handleCommand(31, nextStr);
			controlView.handleCommand(32, (channel.name));
			controlView.handleCommand(33, (channel.number + ""));
			controlView.handleCommand(35, channel.number + " "
					+ channel.name);
			controlView.handleState(25);
			controlView.handleState(27);

			// The banner hides 3000 ms after the last time it was shown, because each call posts
			// infoTask again.
			programTimer.postAfterDelay(3000L, infoTask);
		} else if (!show) {
			programTimer.reset();
			programTimer.reset();
		}
	}

	/**
	 * 修改列表index，并显示对应频道信息
	 */
	private void showSourceLabel(boolean isUP) {
		// Returns before any state change when the channel list is empty or not yet loaded.
		if (programs == null || programs.size() == 0) {
			return;
		}
		if (isMenuEnabled) {
			// Takes the current position from controlView so that the step starts from where the
			// visible list is.
			programIndex = (Integer) controlView
					.getVoiceData(39);

			// Steps with wraparound. Example with 4 channels: index 3 going up becomes 0, and
			// index 0 going down becomes 3.
			if (isUP) {
				programIndex += 1;
				if (programIndex >= programs.size()) {
					programIndex = 0;
				}
			} else {
				programIndex -= 1;
				if (programIndex < 0) {
					programIndex = programs.size() - 1;
				}
			}
			Channel channel = (Channel) programs.get(programIndex);
			showProgramInfo(true, channel);
			// A newly browsed channel will start from its first source the next time playChannel
			// runs.
			sourceIndex = 0;
		}
		// The list view gets its own move state (39 up, 38 down) even when menus are disabled.
		controlView.handleState(isUP ? 39 : 38);
	}

	private void toggleLoadingTimer(boolean enable) {
		controlView.handleState(enable ? 36 : 37);

	}

	@Override
	public void loadSourceConfig() {
		StatLogger.logDebug("kidlive", "KidLivePlayControl  virtualFinish");
		// Clears request cache 9 and drops the URL parse callback before pausing, so that no parse
		// result arrives after playback stops.
		RequestHelper.getInstance().clearCache(9);
		UrlParseManager.getInstance().setCallback((UrlParseCallback) null);
		this.showLoading(false);
		// 关闭播放
		player.pause();
		toggleLoadingTimer(true);
	}

	/**
	 * 播放节目
	 */
	@Override
	public void playProgram(ProgramBrief programBrief, long startPos) {
		StatLogger.logDebug("kidlive",
				"KidLivePlayControl playProgram  skip:" + (int) (startPos / 1000) + "s");
		toggleLoadingTimer(false);
		player.pause();
		// Converts the start offset from milliseconds to whole seconds. Example: 90500 ms gives
		// 90.
		this.resumePosition = (int) (startPos / 1000);
		// Playback goes on in ProgramInfoListener once the detail request for programBrief.sid
		// returns.
		RequestHelper.getInstance().requestDetail(programBrief.sid,
				new ProgramInfoListener(this));
	}

	/** 播放某个频道 */
	@Override
	public void playChannel(Channel program) {
		StatLogger.logDebug("kidlive", "KidLivePlayControl playChannel");
		toggleLoadingTimer(false);
		player.pause();
		this.resumePosition = 0;
		// Expects at least one source, because a source is read at sourceIndex once the index has
		// been clamped.
		ArrayList channels = program.sources;
		pendingUrls.clear();
		extras.clear();
		sourceUrls.clear();
		channelNames.clear();
		// Builds the lists in matching order, so one index means the same source in sourceUrls,
		// pendingUrls and channelNames. pendingUrls begins with every source marked as untried.
		for (int i = 0; i < channels.size(); i++) {
			channelInfos.put(((ChannelEntry) channels.get(i)).sid,
					copyChannelInfo((ChannelEntry) channels.get(i)));
			sourceUrls.add(((ChannelEntry) channels.get(i)).sid);
			pendingUrls.add(((ChannelEntry) channels.get(i)).sid);
			channelNames.add(((ChannelEntry) channels.get(i)).name);
		}
		controlView.updateList(sourceUrls);
		controlView.setSourceList(channelNames);
		// Clamps a stale index. Example: with 3 sources, a sourceIndex of 5 becomes 0.
		if (sourceIndex < 0 || sourceIndex >= channels.size()) {
			sourceIndex = 0;
		}
		currentSource.url = ((ChannelEntry) channels.get(sourceIndex)).url;
		currentSource.type = ((ChannelEntry) channels.get(sourceIndex)).type;
		currentSource.source = ((ChannelEntry) channels.get(sourceIndex)).name;
		reloadCurrentSource();
		showLoading(true);
	}

	@Override
	public void onVisibilityChanged(boolean b) {
		super.onVisibilityChanged(b);
		if (b) {

			// Reads the position from controlView, as showSourceLabel does, and shows the banner
			// for that channel when the view becomes visible.
			programIndex = (Integer) controlView
					.getVoiceData(39);
			Channel channel = (Channel) programs.get(programIndex);
			showProgramInfo(true, channel);
		} else {
			showProgramInfo(false, null);
		}

	}

	/** 显示 电台 */
	@Override
	public void showLoadingAndProgress() {
		programs = KidParserHelper.getInstance().getLiveChannels();
		if (programs == null || programs.size() == 0) {
			return;
		}

		// Restores channel and source positions from programInfo before the list is handed to
		// controlView with command 38.
		programIndex = programInfo.channelIndex;
		sourceIndex = programInfo.sourceIndex;

		isOnlineMode = false;
		controlView.setControlVisible(false);
		// 初始化播放器
		player.init((Activity) context, playContainer, viewRect);
		currentSource = new ChannelInfo();

		controlView.handleCommand(36, programs);
		controlView.handleCommand(37, this);
		controlView.handleCommand(38, Integer.valueOf(programIndex));
		// 添加5分钟刷新，源数据
		refreshTimer.reset();
		refreshTimer.postAfterDelay(1000 * 60 * 5, refreshTask);
	}

	@Override
	public boolean onKeyLeft(KeyEvent event) {
		// Cancels the banner hide timer before the overlay changes, so the banner timer does not
		// act while the overlay is in use.
		programTimer.reset();
		updateSettingsOverlay(false);
		return true;
	}

	@Override
	public boolean onKeyRight(KeyEvent event) {
		programTimer.reset();
		updateSettingsOverlay(true);
		return true;
	}

	@Override
	public Object getPositionByKey(int mask) {
		// Key 23 returns the channel position and key 24 the source position. Other keys go to the
		// parent class.
		switch (mask) {
		case 23:
			return programIndex;
		case 24:
			return sourceIndex;
		default:
			return super.getPositionByKey(mask);
		}

	}

	@Override
	public boolean onKeyUp(KeyEvent event) {
		showSourceLabel(false);
		return true;
	}

	@Override
	public boolean onKeyDown(KeyEvent event) {
		showSourceLabel(true);
		return true;
	}

	/** sourcelist 里面的方法 切换源的回调 */
	@Override
	public void onSourceChanged(int newIndex) {
		// An index outside sourceUrls leaves the current source playing.
		viewMode = 0;
		if (newIndex < 0 || newIndex >= sourceUrls.size()) {
			return;
		}
		// sourceType 1 means the next onStart takes the first branch, which counts down and starts
		// the state timer instead of switching source again.
		sourceType = 1;
		isSourceSelect = true;
		player.pause();
		sourceIndex = newIndex;
		channelState.url = ((ChannelInfo) channelInfos
				.get(sourceUrls.get(newIndex))).url;
		channelState.type = ((ChannelInfo) channelInfos
				.get(sourceUrls.get(newIndex))).type;
		channelState.source = ((ChannelInfo) channelInfos
				.get(sourceUrls.get(newIndex))).source;
		this.currentSource = channelState;
		// Playback on the new source resumes from the current position, and definitionIndex -1
		// clears the selected definition.
		resumePosition = currentPosition;
		definitionIndex = -1;
		showLoading(true);
		StatLogger.logDebug("UrlParseHelper",
				"KidLivePlayControl  setChangeResource  ");
		reloadCurrentSource();
	}

	@Override
	public boolean onKeyMenu(KeyEvent event) {
		if (isMenuEnabled) {
			programTimer.reset();
			// Mode 7 is the menu that restartHideTimer closes with mask 35.
			setViewMode(7);
		}
		return true;
	}

	@Override
	public void onStart() {
		// sourceType counts how many onStart calls to take before switching source. Each source
		// change sets it back to 1.
		if (sourceType > 0) {
			sourceType--;
			errorType = 3;
			toggleStateTimer(true);
		} else {
			sourceType = 1;
			// Marks the current source as tried. Example: sourceUrls [a,b,c] with pendingUrls
			// [a,b,c] at a gives [b,c], so b plays next. At c, pendingUrls becomes empty and is
			// refilled, so a plays again.
			int index = pendingUrls.indexOf(sourceUrls.get(sourceIndex));
			if (index >= 0) {
				pendingUrls.remove(index);
			}
			if (pendingUrls.size() == 0) {
				pendingUrls.addAll(sourceUrls);// 链接都播放过
			}
			// This local shadows the field. onSourceChanged sets the field sourceIndex.
			int sourceIndex = 0;
			sourceIndex = sourceUrls.indexOf(pendingUrls.get(0));
			onSourceChanged(sourceIndex);
			ToastManager
					.getInstance()
					.show(PageNavigator
							.getStringRes(R.string.play_control_change_resouce_fail),
							"", null, 0);
			controlView.handleState(40);
		}
	}

	@Override
	public void onPlayFinished() {
		this.controlView.handleState(40);
	}

	@Override
	public void release() {
		// Cancels both timers so that no refresh or banner hide runs after release.
		refreshTimer.reset();
		programTimer.reset();

		super.release();
	}

	/**
	 * 显示电台菜单
	 */
	@Override
	public boolean toggleMenu() {
		if (restartHideTimer()) {
			return true;
		}
		programTimer.reset();
		// Fills the menu with the source list and the current source, aspect mode and player type,
		// then enters mode 1 so that the next toggle closes it.
		if (viewMode != 1) {
			controlView.setSourceList(this.channelNames);
			controlView.setMenuData(5, this.sourceUrls, null,
					this.sid, null, true, false, "");
			controlView.handleCommand(8, Integer.valueOf(this.sourceIndex));
			controlView.handleCommand(5,
					Integer.valueOf(this.aspectMode));
			int playerType = player.getPlayerType();
			controlView.handleCommand(10, Integer.valueOf(playerType));
			setViewMode(1);
			// Hides the loading indicator while the menu is open. restartHideTimer shows it again
			// on close.
			if (this.isShowLoadingOnPlay) {
				this.showLoading(false);
			}
		}
		return true;
	}
}
