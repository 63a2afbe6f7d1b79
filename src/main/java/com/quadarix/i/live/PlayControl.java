/*
 * Drives playback of one program on top of ShortVodPlayControl. showLoadingAndProgress uses
 * playMode, channelType and loopType to choose online or offline play, decide whether danmu is set
 * up (QR code, comment listener, data polling), and decide whether a carousel slot or the parent
 * flow starts playback. Danmu data goes through registerDataListener to ConnectionCallback, which
 * sets prepared and posts RefreshCallback on positionTimer. That callback requests again, so the
 * two can keep rescheduling each other until positionTimer is reset. Key and menu handling read
 * the shared fields viewMode, isOnlineMode, directPlay and sentStart. release resets both timers
 * and undoes the dispatcher registrations made at start.
 */
package com.quadarix.i.live;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.eagleapp.screen.R;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.DanmuEventListener;
import com.quadarix.helper.KeyDispatcher;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.model.DanmuInfo;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.player.view.PlayViewListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

// 播放器的主控制流程
// 负责控制各类数据的加载和显示，相关子视图的显示切换，以及各种按键的分发等。
public class PlayControl extends ShortVodPlayControl {
	/**
	 * DanmuListener overwrites this single object for each incoming comment, so the view receives
	 * the same instance every time.
	 */
	DanmuInfo danmuInfo = new DanmuInfo();
	/**
	 * Filled in startProgressTick and onResume and published through KeyDispatcher; release
	 * publishes null in its place.
	 */
	private PlayStatInfo playStatInfo = new PlayStatInfo();
	/**
	 * Created lazily by scheduleTimer or QrCodeCallback, so it may be null until one of them runs;
	 * it runs PlayTimerCallback for the menu timeout.
	 */
	DelayTimer sleepTimer = null;
	/**
	 * Runs RefreshCallback for the danmu refresh cycle; reset when danmu is switched off, when
	 * playMode 3 starts loading, and on release.
	 */
	DelayTimer positionTimer = new DelayTimer();
	/**
	 * Set by ConnectionCallback once the danmu request reports state 2; until then sendDataList
	 * and onResume push nothing.
	 */
	boolean prepared = false;
	/**
	 * Branches of showLoadingAndProgress that do not set it leave the old value. When true, the QR
	 * code, danmu data and comment listener are set up and the menu uses type 3 or 4.
	 */
	private boolean directPlay = true;
	/**
	 * Position whose danmu batch onResume last sent. It is -1 after showLoadingAndProgress, so the
	 * first non-negative position always differs.
	 */
	private int lastSavedTime = -1;
	/**
	 * Becomes true in startProgressTick. Until then toggleMenu swallows the menu key for
	 * autoplaying playMode 3 and for playMode 4.
	 */
	private boolean sentStart = false;
	/**
	 * Time of the last startProgressTick with source selection, and 0 until then. setMenuEnabled
	 * uses it to schedule only what remains of the 120000 timeout.
	 */
	private long lastTouchTime = 0;

	private StateListener qrCodeCallback = new QrCodeCallback(this);
	private DelayedTask timerCallback = new PlayTimerCallback(this);
	DelayedTask positionCallback = new RefreshCallback(this);
	private DanmuEventListener danmuListener = new DanmuListener(this);

	/**
	 * Passed with every danmu data request, so each response lands in ConnectionCallback.
	 */
	private StateListener prepareCallback = new ConnectionCallback(this);

	/**
	 * Installed on the control view only for the pk group.
	 */
	PlayViewListener favoriteListener = new FavoriteListener(this);

	/**
	 * Returns true when server time lies in [beginTime, endTime), both parsed as yyyy-MM-dd HH:mm;
	 * an empty time or a parse failure gives false. For a slot from 20:00 to 21:00, server time
	 * 20:00 gives true and 21:00 gives false.
	 */
	private boolean hasProgram() {
		StatLogger.logDebug("lunbo", "--hasProgram--begin----");
		boolean result = false;
		if (!TextUtils.isEmpty(programInfo.beginTime) && !TextUtils.isEmpty(programInfo.endTime)) {
			try{
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

				Date date1 = format.parse(programInfo.beginTime);
				Date date2 = format.parse(programInfo.endTime);
				Date date3 = TimeServer.getServerDate();
				StatLogger.logDebug("lunbo", "--hasProgram--IN---beginTime:"+programInfo.beginTime+" endTime:"+programInfo.endTime);
				if(date3.compareTo(date1)>=0 && date3.compareTo(date2)<0){
					// is in curTime
					result = true;
				}
			}catch(ParseException e){
				StatLogger.logDebug("lunbo", "--hasProgram--ParseException----");
			}
		}
		return result;
	}

	/**
	 * Returns the seconds since beginTime when server time is strictly inside the slot, else 0.
	 * For a slot starting 20:00 and server time 20:05:30, 330000 ms / 1000 gives 330. It relies on
	 * hasProgram having checked that both strings are non-empty.
	 */
	private int getProgramPlayTime(){
		StatLogger.logDebug("lunbo", "--getLunBoPlayTime----");
		// 如果没有找到返回0
		int result = 0;
		try{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			long todayMillis = format.parse(programInfo.beginTime).getTime();
			long yesterdayMillis = format.parse(programInfo.endTime).getTime();
			long currentMillis = TimeServer.getServerMillis();

			if(currentMillis > todayMillis && currentMillis < yesterdayMillis){
				// is in curTime
				result = (int)((currentMillis - todayMillis)/1000);
				StatLogger.logDebug("lunbo", "----in program--time:"+result);
			}else{
				StatLogger.logDebug("lunbo", "--not in program--");
			}
		}catch(ParseException e){
			StatLogger.logDebug("lunbo", "--ParseException--");
		}
		return result;
	}

	// 按当前界面状态发送关闭命令；返回 true 时不再弹出菜单
	private boolean handlePendingAction() {
		int command = 0;
		boolean close = true;
		// viewMode 1 is the menu: it closes and reports true, so the menu key toggles. Views 4, 5
		// and 6 get close command 14, 6 or 10 but report false, which lets toggleMenu open the
		// menu next.
		switch (viewMode) {
		case 1:
			command = 4;
			if (isShowLoadingOnPlay) {
				// 如果暂停的时候显示了缓冲，点播放时，需要重新显示缓冲
				viewMode = 0;
				showLoading(true);
			}
			break;
		case 4:
			showInfoIfOnline();
			close = false;
			command = 14;
			break;
		case 5:
			command = 6;
			close = false;
			break;
		case 6:
			command = 10;
			close = false;
			break;
		default:
			close = false;
			command = 0;
			break;
		}
		if (command > 0) {
			controlView.handleState(command);
		}
		// Every path leaves viewMode at 0, so the pending view counts as closed.
		viewMode = 0;
		return close;
	}

	// 请求弹幕列表
	final void registerDataListener() {
		// The answer goes to ConnectionCallback, which may post RefreshCallback and so call this
		// again.
		UrlRequestHelper.getInstance().requestDanmuDatas(programInfo.programId, isOnlineMode, prepareCallback);
	}

	/**
	 * Sets up multi-source playback offline on source 0. The four source collections are filled in
	 * channel order, so index i in sourceUrls, pendingUrls and playUrls refers to the same
	 * channel, and extras are keyed by source. A null channel list reports error type 1 instead.
	 */
	private void initLiveControl() {
		if (programInfo.channelInfos != null) {
			isSourceSelect = true;
			isOnlineMode = false;
			sourceIndex = 0;
			defaultScale = 1;
			controlView.setControlVisible(false);
			player.init((Activity) context, playContainer, viewRect);
			if (programInfo.playMode == 3) {
				isSourceSelect = false;
				// With no channels there is no first source, so it returns after player init
				// without showing loading or filling the lists.
				if (programInfo.channelInfos.size() == 0)
				{
					return;
				}
				currentSource = programInfo.channelInfos.get(sourceIndex);
			}
			StatLogger.logDebug("UrlParseHelper", "DanmuPlayControl-------setInitLiveControl--");
			reloadCurrentSource();
			pendingUrls.clear();
			extras.clear();
			sourceUrls.clear();
			playUrls.clear();
			for (int i = 0; i < programInfo.channelInfos.size(); i++) {
				extras.put(programInfo.channelInfos.get(i).source, programInfo.channelInfos.get(i));
				sourceUrls.add(programInfo.channelInfos.get(i).source);
				pendingUrls.add(programInfo.channelInfos.get(i).source);
				playUrls.add(programInfo.channelInfos.get(i).quality);
			}
			controlView.updateList(sourceUrls);
			controlView.setSourceList(playUrls);
			showLoading(true);
		} else {
			errorType = 1;
			onPlayError(true);
		}

	}

	// 匹配弹幕列表内容
	final void sendDataList() {
		// Needs the menu enabled, the data prepared and danmu switch 0. It sends the whole list,
		// unlike onResume, which fetches by position.
		if (isMenuEnabled && prepared && AppPrefs.getInstance().getDanmuSwitch() == 0) {
			// 得到弹幕列表
			ArrayList<DanmuInfo> list = UrlRequestHelper.getInstance().getDanmuDatas();
			if (list != null && list.size() > 0 && !isShowLoadingOnPlay) {
				StatLogger.logDebug(logTag, "curPlayingTime:" + currentPosition + " dataList:" + list.size());
				controlView.handleCommand(3, list);
			}
		}
	}

	/**
	 * True posts timerCallback after delay; false cancels any pending run. sleepTimer is created
	 * first if it does not exist, so callers need not check it.
	 */
	void scheduleTimer(boolean scheduleNow, long delay) {
		if (sleepTimer == null) {
			sleepTimer = new DelayTimer();
		}
		if (scheduleNow) {
			sleepTimer.postAfterDelay(delay, timerCallback);
		} else {
			sleepTimer.reset();
		}
	}

	@Override
	protected String buildStatParams() {
		return "";
	}

	// 保存当前节目的收藏信息
	public void restartHideTimer() {
		// Sends state 31 and stores the current program via saveShortRecord; does nothing without
		// a primarySource. Reached through updateProgressBar(10).
		if (primarySource != null) {
			controlView.handleState(31);
			ProgramItem item = toPlayInfo(primarySource);
			AppPrefs.getInstance().saveShortRecord(item, true);
		}
	}

	public boolean isLocalVod() {
		// A null or empty sid gives false without asking AppPrefs. getPositionByKey answers key 29
		// with this.
		if (sid == null || TextUtils.isEmpty(sid)) {
			return false;
		}
		return AppPrefs.getInstance().isLocalVod(sid);
	}

	// 收藏信息
	public ProgramItem toPlayInfo(DetailInfo detail) {
		ProgramItem pi = null;
		// A null detail gives null; defaultSource stays unset when the detail has no channels.
		if (detail != null) {
			pi = new ProgramItem();
			pi.category = detail.category;
			pi.subtitle = detail.subtitle;
			pi.skipRecord = detail.skipRecord;
			pi.imgUrl = detail.imageUrl;
			pi.quality = detail.quality;
			pi.episode = detail.updatedEpisodes;
			pi.season = detail.quarter;
			pi.duration = detail.duration;
			pi.sourceId = detail.sourceId;
			pi.vipFlag = detail.vipFlag;
			pi.playUrl = detail.playUrl;
			if (detail.channelInfos.size() > 0) {
				pi.defaultSource = ((com.quadarix.model.ChannelInfo) detail.channelInfos.get(0)).source;
			}
		}
		return pi;
	}

	// 删除当前节目的收藏信息
	public void loadSourceConfig() {
		// Sends state 30 and passes the program to addShortRecord; does nothing without a
		// primarySource. Reached through updateProgressBar(9).
		if (primarySource != null) {
			controlView.handleState(30);
			ProgramItem pi = toPlayInfo(primarySource);
			AppPrefs.getInstance().addShortRecord(pi, true);
		}
	}

	@Override
	public void onPlayerEvent(int event, Object param) {
		controlView.handleState(101);
		super.onPlayerEvent(event, param);
	}

	// PK 分组时记录当前播放的源，并通知控制视图
	@Override
	public void requestParseUrl(String source) {
		super.requestParseUrl(source);
		if ("pk".equals(programInfo.groupType)) {
			AppPrefs.getInstance().setPkSubjectPlayFinishIndex(source);
			controlView.handleCommand(300, source);
		}
	}

	@Override
	public void setMenuEnabled(boolean enabled) {
		super.setMenuEnabled(enabled);
		if (isMenuEnabled) {
			if (programInfo.playMode == 3
					|| programInfo.playMode == 1) {
				long delay = 120000 - (System.currentTimeMillis() - lastTouchTime);
				if (delay > 2000) {
					scheduleTimer(true, delay);
					controlView.handleState(100);
				}
			}
		}
	}

	@Override
	public void showLoadingAndProgress() {
		// Clear per-playback state so onResume sends danmu again and toggleMenu blocks until
		// startProgressTick runs.
		lastSavedTime = -1;
		sentStart = false;

		boolean doParent = true;
		// In playMode 3, channel type 7 sets up multi-source playback here and skips the parent
		// flow; other channels play online without the danmu setup below.
		if (programInfo.playMode == 3) {
			setMenuEnabled(true);
			// Stop a refresh cycle left over from the previous program.
			if (positionTimer.isPending()) {
				positionTimer.reset();
			}
			if (programInfo.channelType == 7) {
				initLiveControl();
				doParent = false;
				directPlay = true;
			} else {
				isOnlineMode = true;
				directPlay = false;
			}
		} else if(programInfo.playMode == 4 || programInfo.playMode == 6) {
			isOnlineMode = true;
			directPlay = false;
		}else {
			// In the other modes, 5 turns directPlay off, channel 1 plays online and channel 7
			// offline; otherwise both flags keep their values.
			if (programInfo.playMode == 5) {
				directPlay = false;
			}
			if (programInfo.channelType == 1) {
				isOnlineMode = true;
			} else if (programInfo.channelType == 7) {
				isOnlineMode = false;
			}
		}
		if (directPlay) {
			// Danmu setup: a QR code request answered by QrCodeCallback, data polling only when
			// the switch is 0, and the comment listener that release unregisters.
			playStatInfo.sid = sid;
			KeyDispatcher.getInstance().setPlayTarget(sid);
			UrlRequestHelper.getInstance().requestDanmuQrCode(sid, ToastManager.getCurrentTime(),
					programInfo.category, programInfo.channelType, programInfo.title, qrCodeCallback);
			if (AppPrefs.getInstance().getDanmuSwitch() == 0) {
				registerDataListener();
			}
			KeyDispatcher.getInstance().registerListener(true, danmuListener);
		}

		// Command 14 carries the program to the view for modes 1, 4 and 5 unless skipStat is set.
		if (((programInfo.playMode == 1) || (programInfo.playMode == 4) || (programInfo.playMode == 5))
				 && !programInfo.skipStat) {
			controlView.handleCommand(14, programInfo);
		}

		// 轮播模式
		if(programInfo.loopType == 2){
			StatLogger.logDebug("lunbo", "--DanmuPlayControl---LunBo---");
			// A carousel starts only if server time falls in the current slot, and it resumes at
			// the seconds already elapsed there; otherwise loading is dropped and state 106 is
			// shown.
			if(hasProgram()){
				player.init((Activity)context, playContainer, viewRect);
				controlView.setControlVisible(isOnlineMode);

				resumePosition = getProgramPlayTime();

				requestParseUrl(sid);
			}else{
				isShowLoadingOnPlay = false;
				controlView.handleState(106);
			}
		} else {
			// doParent is false only for playMode 3 channel 7, which initLiveControl has already
			// set up.
			if (doParent) {
				super.showLoadingAndProgress();
			}
			if ("pk".equals(programInfo.groupType)) {
				// PK 分组设置收藏回调
				controlView.setViewListener(favoriteListener);
			}
		}
	}

	@Override
	public boolean onKeyLeft(KeyEvent event) {
		// A seek lock swallows the key. Offline, the key only calls showNextHint(false) and is
		// consumed; online, the parent handles it.
		boolean invalidEvent = false;
		boolean isDispatchKey = controlView.isSeekLocked();
		if (isDispatchKey) {
			invalidEvent = true;
		} else if (!isOnlineMode) {
			showNextHint(false);
			invalidEvent = true;
		} else {
			invalidEvent = super.onKeyLeft(event);
		}
		return invalidEvent;
	}

	@Override
	public boolean onKeyRight(KeyEvent event) {
		// Same rules as onKeyLeft, with showNextHint(true).
		boolean invalidEvent = false;
		boolean isDispatchKey = controlView.isSeekLocked();
		if (isDispatchKey) {
			invalidEvent = true;
		} else if (!isOnlineMode) {
			showNextHint(true);
			invalidEvent = true;
		} else {
			invalidEvent = super.onKeyRight(event);
		}
		return invalidEvent;
	}

	@Override
	public Object getPositionByKey(int key) {
		// Key 29 answers isLocalVod as a Boolean; other keys go to the parent.
		Object result = null;
		switch (key) {
		case 29:
			result = isLocalVod();
			break;
		default:
			result = super.getPositionByKey(key);
			break;
		}
		return result;
	}

	// 收藏或取消收藏时提示
	public void updateSportsListener(String hint) {
		if (context != null) {
			ToastManager.getInstance().showToast(hint, "", null, 0);
		}
	}

	@Override
	public boolean onKeyUp(KeyEvent event) {
		// Carousel playback (loopType 2) consumes up and down keys without passing them on.
		if (programInfo.loopType == 2) {
			return true;
		} else {
			return super.onKeyUp(event);
		}
	}

	@Override
	public void seekTo(int pos) {
		controlView.handleState(18);
		super.seekTo(pos);
	}

	@Override
	public boolean onKeyDown(KeyEvent event) {
		if (programInfo.loopType == 2) {
			return true;
		} else {
			return super.onKeyDown(event);
		}
	}


	@Override
	public void setPlayPause(boolean pause) {
		// Offline playback ignores pause entirely; online playback sends 102 or 103 before the
		// parent pauses or resumes.
		if (isOnlineMode) {
			if (pause) {
				controlView.handleState(102);
			} else {
				controlView.handleState(103);
			}
			super.setPlayPause(pause);
		}
	}

	@Override
	public boolean onKeyMenu(KeyEvent event) {
		// Only viewMode 5 forwards the key to the view; the parent always handles it afterwards.
		switch (viewMode) {
		case 5:
			controlView.dispatchKey(viewMode, event);
			break;
		}
		return super.onKeyMenu(event);
	}

	@Override
	public boolean onKeyBack(KeyEvent event) {
		return super.onKeyBack(event);
	}

	@Override
	public void onPlayFinished() {
		// At carousel end it sends the close codes 10, 4 and 6 that handlePendingAction also uses,
		// then 106, the state shown when no slot is current. Offline playMode 1 restarts through
		// onStart instead of finishing.
		if (programInfo.loopType == 2) {
			controlView.handleState(10);
			controlView.handleState(4);
			controlView.handleState(6);
			controlView.handleState(106);
		} else {
			controlView.handleState(101);
			if (programInfo.playMode == 1 && !isOnlineMode) {
				this.onStart();
			} else {
				super.onPlayFinished();
			}
		}
	}

	@Override
	public void updateProgressBar(int data) {
		switch (data) {
		// Danmu switch: mode 0 requests data unless an online stream is already prepared; any
		// other mode stops the refresh timer.
		case 3: {
			int mode = AppPrefs.getInstance().getDanmuSwitch();
			controlView.handleCommand(4, mode);
			if (mode == 0) {
				if (!(isOnlineMode && prepared)) {
					registerDataListener();
				}
			} else {
				positionTimer.reset();
			}
		}
			break;
		// Codes 7 and 8 go through setCollected, which here shows the cycle-mode tip; codes 9 and
		// 10 store the program record.
		case 7: {
			this.setCollected(true);
			break;
		}
		case 8: {
			this.setCollected(false);
			break;
		}
		case 9: {
			this.loadSourceConfig();
		}
			break;
		case 10: {
			this.restartHideTimer();
		}
			break;
		default:
			super.updateProgressBar(data);
		}
	}

	@Override
	public void startProgressTick() {
		// With source selection and the menu enabled in playMode 3 or 1, it restarts the full
		// 120000 timeout, then publishes fresh stat info and marks sentStart.
		if (isSourceSelect) {
			lastTouchTime = System.currentTimeMillis();
			if (isMenuEnabled) {
				if (programInfo.playMode == 3 
						|| programInfo.playMode == 1) {
					scheduleTimer(true, 120000);
					controlView.handleState(100);
				}
			}
		}
		playStatInfo.title = programInfo.title;
		playStatInfo.sid = programInfo.programId;
		playStatInfo.sourceId = programInfo.sourceId;
		playStatInfo.type = 0;
		playStatInfo.position = "" + currentPosition;
		playStatInfo.duration = "" + totalDuration;
		// Channel type 7 is reported under category live, whatever programInfo.category holds.
		if (programInfo.channelType == 7) {
			playStatInfo.category = "live";
		} else {
			playStatInfo.category = programInfo.category;
		}
		sentStart = true;
		KeyDispatcher.getInstance().setStatInfo(playStatInfo);
		super.startProgressTick();
	}

	// 切换至单集循环播放模式和列表循环播放模式时提示
	@Override
	public void setCollected(boolean collected) {
		if (collected) {
			controlView.showTip(context.getResources().getString(R.string.play_switch_to_singlecycle));
		} else {
			controlView.showTip(context.getResources().getString(R.string.play_switch_to_listcycle));
		}
		super.setCollected(collected);
	}

	@Override
	public void release() {
		// Stops both timers and danmu requests 15 and 17, then unregisters the comment listener
		// and clears stat info and play target before the parent releases.
		if (sleepTimer != null) {
			if (sleepTimer.isPending()) {
				sleepTimer.reset();
			}
		}
		positionTimer.reset();
		UrlRequestHelper.getInstance().cancelRequest(15);
		UrlRequestHelper.getInstance().cancelRequest(17);
		UrlRequestHelper.getInstance().resetRequest(15);
		UrlRequestHelper.getInstance().resetRequest(17);
		KeyDispatcher.getInstance().registerListener(false, danmuListener);
		KeyDispatcher.getInstance().setStatInfo((PlayStatInfo) null);
		KeyDispatcher.getInstance().setPlayTarget("");
		super.release();
	}

	@Override
	public void onResume() {
		// Publishes position and duration, then sends the online danmu batch for currentPosition
		// once per position. lastSavedTime changes only after a non-empty batch is sent, so an
		// empty result is fetched again next time.
		playStatInfo.position = "" + currentPosition;
		playStatInfo.duration = "" + totalDuration;
		KeyDispatcher.getInstance().setStatInfo(playStatInfo);
		if (lastSavedTime != currentPosition && prepared && AppPrefs.getInstance().getDanmuSwitch() == 0 && isOnlineMode
				&& isMenuEnabled) {
			// 得到弹幕列表
			ArrayList<DanmuInfo> list = UrlRequestHelper.getInstance().getDanmuDataList(currentPosition);
			if (list != null && list.size() > 0 && !isShowLoadingOnPlay) {
				StatLogger.logDebug(logTag, "curPlayingTime:" + currentPosition + " dataList:" + list.size());
				controlView.handleCommand(3, list);
				lastSavedTime = currentPosition;
			}
		}
	}

	@Override
	public boolean toggleMenu() {
		// 菜单键：先关闭待处理的界面，否则组装并显示设置菜单
		boolean dirty = false;
		boolean isDispatchKey = controlView.isSeekLocked();
		// A seek lock, or a playMode 3 autoplay or playMode 4 stream before startProgressTick,
		// swallows the key without opening anything.
		if (isDispatchKey) {
			dirty = true;
		} else if (programInfo.playMode == 3 && programInfo.autoPlay && !sentStart) {
			dirty = true;
		} else if (programInfo.playMode == 4 && !sentStart) {
			dirty = true;
		} else {
			// A true result means the menu was open and has just been closed.
			if (!handlePendingAction()) {
				if (viewMode != 1) {
					// Menu type is 3 for online direct, 0 for other online, 4 for offline direct
					// and 5 for other offline.
					if (isOnlineMode) {
						if (directPlay) {
							controlView.setMenuData(3, sourceUrls, definitionNames, sid, primarySource, true, false,
									programInfo.category);
						} else {
							boolean collected = false;
							// Later checks win, so a pk group uses isLocalItem even for sports or
							// kids.
							if (programInfo.category.equals("sports")) {
								collected = AppPrefs.getInstance().isLocalCollect(sid);
							}
							if (programInfo.category.equals("kids")) {
								collected = AppPrefs.getInstance().isLocalVod(sid);
							}
							if ("pk".equals(programInfo.groupType)) {
								collected = AppPrefs.getInstance().isLocalItem(sid);
							}
							// Only playMode 4 passes primarySource and the extra info; other
							// online modes pass null.
							if ((programInfo.playMode == 4) && isOnlineMode) {
								controlView.setMenuData(0, sourceUrls, definitionNames,
										sid, primarySource, true, collected, programInfo.category);
								controlView.menuView.setExtra(programInfo.extraInfo);
							} else {
								controlView.setMenuData(0, sourceUrls, definitionNames,
										sid, null, true, collected, programInfo.category);
							}
						}
					} else {
						controlView.setSourceList(playUrls);
						if (directPlay) {
							controlView.setMenuData(4, sourceUrls, null, sid,
									primarySource, true, false, programInfo.category);
						}else {
							controlView.setMenuData(5, sourceUrls, null, sid,
									primarySource, true, false, programInfo.category);
						}
					}

					// Preselect the current settings. Online sends the danmu mode only when direct
					// and the definition only when one matches; offline adds the player type.
					if (isOnlineMode) {
						if (directPlay) {
							int mode = AppPrefs.getInstance().getDanmuSwitch();
							controlView.handleCommand(7, mode);
						}

						int defIndex = findDefinitionIndex();
						if (defIndex >= 0) {
							controlView.handleCommand(6, defIndex);
						}
						controlView.handleCommand(5, aspectMode);
						controlView.handleCommand(8, sourceIndex);
						controlView.handleState(8);
						toggleControlsHide(false);
					} else {
						int mode = AppPrefs.getInstance().getDanmuSwitch();
						controlView.handleCommand(7, mode);
						controlView.handleCommand(5, aspectMode);
						int type = player.getPlayerType();
						controlView.handleCommand(10, type);
						controlView.handleCommand(8, sourceIndex);
					}
					// Marks the menu open, so the next menu key closes it through
					// handlePendingAction.
					setViewMode(1);
					if (isShowLoadingOnPlay) {
						showLoading(false);
					}
					controlView.handleState(101);
				}
			}
			dirty = super.toggleMenu();
		}
		return dirty;
	}


}
