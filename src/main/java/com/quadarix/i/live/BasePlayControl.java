/*
 * Runs a remote-control-driven playback screen. It holds the program parameters, a PlayManager
 * player and a PlayViewManager view, and turns key events into changes of the integer viewMode
 * plus player and view commands. start must run first: it stores the context, view and callback,
 * registers the listeners and loads the per-program state. Most other methods use the fields start
 * sets, such as programInfo and controlView. Timeouts go through several DelayTimer fields, each
 * paired with a listener object built around this instance. release cancels those timers, clears
 * pending requests, frees the player and reports the accumulated watch time.
 */
package com.quadarix.i.live;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;
import com.quadarix.kids.KidsAlarmManager;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.PlayParams;
import com.quadarix.model.VoiceParams;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.HourlyRefreshTimer;
import com.quadarix.helper.RefreshListener;
import com.quadarix.helper.ToastManager;
import com.quadarix.player.view.PlayViewManager;
import com.belravex.cyberlib.DownloadListener;
import com.belravex.cyberlib.LibManagerFactory;
import com.belravex.cyberlib.LibProvider;
import com.belravex.cyberlib.LibType;
import com.belravex.parser2.StreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BasePlayControl implements PlayerEventListener {
	/**
	 * Lazily creates the timer and cancels any pending post before posting hideTimeoutListener for
	 * 5000 ms, so repeated calls push the deadline out instead of stacking posts.
	 */
	private void restartHideTimer(){
		if (seekHintTimer == null)
			seekHintTimer = new DelayTimer();
		
		if (seekHintTimer.isPending())
			seekHintTimer.reset();
		
		seekHintTimer.postAfterDelay(5000L, hideTimeoutListener);
	}
	
	/**
	 * Static entry point that takes the instance and rebuilds its definition list from the current
	 * parseResult.
	 */
	static void notifyParseReady(BasePlayControl control) {
		control.updateDefinitionList();
	}

	/**
	 * Each buffering notification restarts the 5 s hide countdown.
	 */
	void onBuffered() {
		restartHideTimer();
	}

	/**
	 * If any link from parseResult down to streams is null, returns and keeps the old list.
	 * Otherwise it refills the list in reverse, so streams [A, B, C] give definitionNames [C, B,
	 * A]. getDefinitionId and findDefinitionIndex index into this reversed order.
	 */
	private void updateDefinitionList(){
		if(parseResult == null || parseResult.streamInfo == null || parseResult.streamInfo.streams == null)
			return;
		
		definitionNames.clear();
		final ArrayList<StreamInfo> streams = parseResult.streamInfo.streams;
		
		for (int i = streams.size() - 1; i >= 0; i--) {
			StreamInfo info = streams.get(i);
			StatLogger.logDebug("UrlParseHelper", "BasePlayController--playParseEvent--add definition："+info.bitType + " isCached:"+info.cached);
			definitionNames.add(info.bitType);
		}		
	}
	
	private void showInfoIfOnline() {
		if (!isOnlineMode) {
			return;
		}

		buildPlayInfoText();
	}
		
	/*
	 * 刷新PlayView信息
	 */
	private void buildPlayInfoText(){
		// Starts from alternateSource when useAlternateSource is set, but playType 1 always forces
		// primarySource. Both programInfo and the chosen DetailInfo must be non-null.
		DetailInfo info = useAlternateSource ? alternateSource : primarySource;
		
		if(programInfo.playType == 1)
			info = primarySource;
		
		String dataInfo = "";

		if (info.title != null && info.title.length() > 0) {
			dataInfo += info.title + "    ";
		}

		// 导演
		if (info.directors != null && info.directors.size() > 0) {
			dataInfo += "导演：";
			for (int j = 0; j < info.directors.size(); j++) {
				if (j < info.directors.size()) {
					dataInfo += info.directors.get(j) + " / ";
				}
			}
			// Removes the trailing " / " (three characters) left after the last director and adds
			// a four-space gap, so "T    导演：A / B / " becomes "T    导演：A / B    ".
			if (dataInfo.length() > 3) {
				dataInfo = dataInfo.substring(0, dataInfo.length() - 3) + "    ";
			}
		}
		// 演员
		if (info.actors != null && info.actors.size() > 0) {
			dataInfo += "演员：";
			for (int j = 0; j < info.actors.size(); j++) {
				dataInfo += info.actors.get(j) + " / ";
			}
			// The list is non-empty here, so the string always ends with " / " and cutting three
			// characters removes exactly that separator.
			dataInfo = dataInfo.substring(0, dataInfo.length() - 3) + "    ";
		}
		
		SpannableStringBuilder sb = new SpannableStringBuilder(dataInfo);
		// The title is always the first text in dataInfo, so offsets 0 to title length cover
		// exactly the title. The color comes from resources, so the spans need a non-null context.
		if (info.title != null && info.title.length() > 0 && context != null) {
			sb.setSpan(new AbsoluteSizeSpan(ScreenScaler.scale(36)), 0, info.title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.detail_button_normal)), 0, info.title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}		
		
		controlView.handleCommand(9, sb);
	}
	
	/**
	 * Resets the per-program state from programInfo. The single-source check runs after the paid
	 * check, so a single-source program ends with an empty title even when it is paid.
	 * resumePosition returns to 0 and the total time shown is cleared before loading starts.
	 */
	private void loadSourceConfig(){
		isPaid = ToastManager.isPaidType(programInfo.type);
		isSourceSelect = !programInfo.singleSource;
		sourceType = 1;
		resumePosition = 0;
		title = programInfo.title;
		
		if (isPaid)
			title = programInfo.altTitle;

		if(programInfo.singleSource)
			title = "";
		
		controlView.setTotalTime(0);
		sid = programInfo.sid;
		useAlternateSource = ToastManager.isAlternateType(programInfo.type);
		
		showLoadingAndProgress();		
	}
	
	/**
	 * Reached from showLoading only in offline mode. With source selection it shows the 1-based
	 * source counter, so sourceIndex 0 with three URLs gives "源1/3", and no loading timer is
	 * started. Otherwise it shows the bitrate and starts the timer. Hiding resets the view and
	 * cancels the timer.
	 */
	private void showSourceLabel(boolean isShow){
		if(isShow){
			if(isSourceSelect){
				String label = String.format("源%d/%d", sourceIndex + 1,sourceUrls.size());
				controlView.showInitLoad(label, "", "");
			}else{						
				controlView.showLoading(player.getBitrateText(), "");
				toggleLoadingTimer(isShow);
			}					
		}else{
			controlView.reset();		
			toggleLoadingTimer(false);
		}
	}
	
	private void toggleLoadingTimer(boolean enable){
		if(loadingTimer == null)
			loadingTimer = new DelayTimer();
						
		// Enabling posts without cancelling a pending post first, unlike toggleBufferTimer.
		if(enable)
			loadingTimer.postWithDelay(1000, loadingTimeoutListener);
		else
			loadingTimer.reset();
	}		
	
	void toggleBufferTimer(boolean enable){
		if(bufferTimer == null)
			bufferTimer = new DelayTimer();
		
		// Always cancels first, so enabling restarts the 800 ms countdown from zero.
		bufferTimer.reset();
		
		if(enable)
			bufferTimer.postAfterDelay(800L, bufferTimeoutListener);
	}	
	
	/**
	 * The 1000 ms post marks a held center key. onKeyUpEvent treats a release while this timer is
	 * still pending as a short press.
	 */
	private void toggleKeyHoldTimer(boolean enable){
		if(keyHoldTimer == null)
			keyHoldTimer = new DelayTimer();
		
		if(enable)
			keyHoldTimer.postAfterDelay(1000L, keyHoldListener);
		else
			keyHoldTimer.reset();
	}	
	
	
	private void showSeekOverlay(boolean isPlaying) {
		// Does nothing until both position and duration are known (greater than 0).
		if (currentPosition <= 0 || totalDuration <= 0)
			return;

		toggleControlsHide(false);
		
		if(viewMode == 0){
			setViewMode(2);
		}
		
		// The current time is pushed only when the overlay first appears, so a seek already in
		// progress keeps its displayed position.
		if(!isSeekShown)
			controlView.setCurrentTime(currentPosition);	
		
		if (isShowLoadingOnPlay)
			showLoading(false);
			
		// Forward (true) uses status icon 2 and backward uses icon 3. The direction is also sent
		// with command 15.
		if(isPlaying)
			controlView.setStatusIcon(2);
		else
			controlView.setStatusIcon(3);
		
		controlView.handleCommand(15, Boolean.valueOf(isPlaying));
		isSeekShown = true;
	}		
			
	/**
	 * Builds a query string. For example, pid "p1", sid "s1", URL "u" at sourceIndex 0,
	 * definitionIndex 1, position 30 and aspectMode 2 give "pid=p1&sid=s1&src=u&qx=1&pt=30&bl=2".
	 * A null programInfo gives an empty pid. sourceUrls must hold an entry at sourceIndex.
	 */
	protected String buildStatParams() {
		return "pid=" + (programInfo == null ? "" : programInfo.pid) + "&sid=" + sid + "&src=" + sourceUrls.get(sourceIndex) + "&qx=" + definitionIndex + "&pt=" + currentPosition + "&bl=" + aspectMode;
	}
	
	public PlayParams getProgramInfo() {
		return programInfo;
	}

	public VoiceParams getPlayState() {
		// In menu mode the words come from the view's data 201. Otherwise sourceMenuItems is
		// refilled by menuAdapter and its keys are used. invokeMenuAction looks commands up in
		// that same map, so this must run first for the keys to resolve.
		if(viewMode == 1) {
			playState.words  = (ArrayList)controlView.getVoiceData(201);
		} else {
			sourceMenuItems.clear();
			menuAdapter.fillItems(sourceMenuItems);
			playState.words = new  ArrayList<String>(sourceMenuItems.keySet());
		}
		return playState;
	}

	public int getDefinitionId(int qxIndex){
		// Converts a position in definitionNames to a PlayManager definition index. Out-of-range
		// positions give -1.
		if(qxIndex >= 0 && qxIndex < definitionNames.size())
			return PlayManager.definitionToIndex((String)definitionNames.get(qxIndex));
		else
			return -1;	
	}	
	
	public void setPlayerRect(int x, int y, int width, int height){	
		if(player!=null)
			player.setViewRect(x,y,width,height);
	}
		
	public void onPlayerEvent(int arg0, Object arg1) {
		
	}

	// 开启播放页面
	public void start(Context context,PlayParams params, PlayViewManager viewManager, FrameLayout container, Rect rect, PlaybackCallback callback) {
		// A null params returns before any other field is assigned, so the view and callback stay
		// unset.
		programInfo = params;
		if (programInfo == null)
			return;

		isPlaying = true;
		playCallback = callback;
		this.context = context;
		// An Application context is swapped for the current activity from PageNavigator, and
		// buildPlayInfoText reads its resources. An existing player is reused instead of being
		// recreated.
		if(context instanceof Application){
			this.context = PageNavigator.getActivity();
		}
		
		playContainer = container;
		viewRect = rect;
		controlView = viewManager;
						
		if(player == null)
			player = new PlayManager();
				
		player.setListener(playerCallback);
		
		HourlyRefreshTimer.getInstance().setListener(networkCallback);
		HourlyRefreshTimer.getInstance().start();
		UrlParseManager.getInstance().setCallback(playListener);
		
		if(programInfo.singleSource){
			controlView.reset();
		}
		
		loadSourceConfig();
		// Baseline for the seconds that reportWatchTime adds up.
		lastTickTime = System.currentTimeMillis();
	}
	
	public void setLayoutParams(RelativeLayout.LayoutParams params){
		controlView.handleCommand(101, params);
	}
	
	// 更换节目信息
	public void changeProgram(PlayParams programInfo, boolean force) {
		// With force, it proceeds whenever a program is already set. Without force, it proceeds
		// when none is set or the sid differs, so passing the same sid again does nothing. After
		// reloading the state it reports and resets the accumulated watch time.
		if(force ? this.programInfo != null : (this.programInfo == null || !this.programInfo.sid.equals(programInfo.sid))){
			showLoading(false);			
			this.programInfo = programInfo;
			
			if(player != null)
				player.pause();
			loadSourceConfig();
			reportWatchTime(true);
		}
	}
	
	public void requestParseUrl(String url) {		
		// Clears the stored error before the new request. The result arrives through
		// parseCallback.
		errorType = 0;
		RequestHelper.getInstance().requestPlayInfo(url, parseCallback);
	}	

	// 启用菜单
	public void setMenuEnabled(boolean isEnabled) {
		isMenuEnabled = isEnabled;
		// Enabling sends one view state. Disabling sends five closing states and dismisses any
		// ToastManager dialog.
		if(isMenuEnabled){
			controlView.handleState(15);
		}else{
			controlView.handleState(18);
			controlView.handleState(16);
			controlView.handleState(101);
			controlView.handleState(14);
			controlView.handleState(12);
			ToastManager.getInstance().dismiss();
		}
	}	
	
	public boolean onKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();

		boolean handled = true;
		// Only key-down events go through this dispatch. Every other action is handled by
		// onKeyUpEvent. The method returns true unless the key falls to the default case and is
		// not a digit.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// In online mode, while the view is idle (0) or in the seek overlay (2), left and
			// right open the seek overlay backward or forward instead of reaching the per-key
			// handlers.
			if((keyCode==KeyEvent.KEYCODE_DPAD_LEFT||keyCode==KeyEvent.KEYCODE_DPAD_RIGHT)
					&& isOnlineMode&&(viewMode==0||viewMode == 2)){
				// 左：快速后退    右：快速前进
				if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){	
					showSeekOverlay(false);
				}else{
					showSeekOverlay(true);
				}	
			}else if((keyCode== KeyEvent.KEYCODE_DPAD_CENTER||keyCode== KeyEvent.KEYCODE_BACK) && controlView.isPlaying()){
				controlView.togglePlay();
			}else{
				// Menu while the view reports playing toggles the view, and the key still falls
				// through to the switches below.
				if(keyCode==KeyEvent.KEYCODE_MENU && controlView.isPlaying()){
					controlView.togglePlay();
				}
				
				// 方向键和确认键交给当前显示的视图
				switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
					case KeyEvent.KEYCODE_DPAD_DOWN:
					case KeyEvent.KEYCODE_DPAD_LEFT:
					case KeyEvent.KEYCODE_DPAD_RIGHT:
					case KeyEvent.KEYCODE_DPAD_CENTER:
						// When any panel is open, arrows and center go to that panel. Center is
						// swallowed while a menu switch is in progress; onKeyUpEvent clears that
						// flag on release.
						if (viewMode != 0) {
							if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && isMenuSwitching && viewMode == 1)
								return handled;
							controlView.dispatchKey(viewMode, event);
							return handled;
						}
						break;
					default:
						break;
				}
				
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						onKeyBack(event);
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						onKeyUp(event);
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						onKeyDown(event);
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						onKeyLeft(event);
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						onKeyRight(event);
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER:
						// Auto-repeated center presses are ignored while the hold timer is
						// pending, so only the first key-down arms it.
						if(keyHoldTimer != null && keyHoldTimer.isPending())
							return true;
						
						toggleKeyHoldTimer(true);
						break;
					case KeyEvent.KEYCODE_MENU:
						// Menu toggles only when source selection is off or the screen is offline.
						if( !isSourceSelect || !isOnlineMode){
							toggleMenu();
						}					
						break;
					default:
						if (!(keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)) { // 数字键
							handled = false;
						}
						break;
				}
			}
		} else {
			handled = onKeyUpEvent(event);
		}
		return handled;
	}
	
	public String getCommandResult(int type,Object arg){
		return "";
	}	

	public void showLoadingAndProgress() {
		showLoading(true);
		controlView.onSpeedChanged(getInitialPosition());
	}
	
	public void switchPlayerCore(int playerType) {
		// Asking for the current type does nothing. Any switch first returns viewMode to 0.
		if (player.getPlayerType() != playerType) {
			viewMode = 0;

			if (playerType == 0) {

				player.setPlayerType(0);
				player.setScaleMode(aspectMode, true);
				// Type 0 reapplies the aspect mode and sets the view rect to -1 in all four
				// values.
				setPlayerRect(-1, -1, -1, -1);
			} else {
				if (loader == null) {
					loader = LibManagerFactory.create(context, LibType.LIB_CYBERPLAYER);
				}

				// The type-1 core is selected only when its library is installed. Otherwise a
				// dialog appears and an update check starts, with decoderInstallCallback as its
				// listener.
				if (loader.isInstalled()) {
					player.setPlayerType(1);
					player.setScaleMode(aspectMode, true);
				}else{
					ToastManager.getInstance().showDialog("更新解码器", "", cancelAllListener, 8);
					loader.setListener(decoderInstallCallback);
					loader.checkUpdate();
				}
			}
		}
	}	
	
	public void requestDataUrl(String url){
		// Clears the stored error before the request. The result arrives through dataCallback.
		errorType = 0;
		UrlRequestHelper.getInstance().requestDanmuLiveInfo(url, dataCallback);
	}		
	
	
	public void updateSettingsOverlay(boolean isUp) {
		// With the direction-key volume preference on and playType 0 or 4, it sends command 12
		// with the direction. Otherwise it opens panel 6 with the current source index, and only
		// from the idle mode.
		if (AppPrefs.getInstance().isDirectionKeyVolumeOn() &&
				(programInfo.playType == 0 ||
				programInfo.playType == 4)) {
			controlView.handleCommand(12, Boolean.valueOf(isUp));
			controlView.handleState(11);
		} else {
			if (viewMode == 0) {
				controlView.handleCommand(11, sourceIndex);
				setViewMode(6);
			}
		}
	}	
	
	public boolean onKeyLeft(KeyEvent event){
		return true;
	}

	public void pausePlayer() {
		if(player != null)
			player.pause();
	}
	
	/**
	 * Maps modes 1, 2, 4, 5, 6 and 7 to view states 3, 7, 13, 5, 9 and 34. Any other mode,
	 * including 0, returns without changing viewMode. Modes 2 and 5 turn off isAutoHideEnabled.
	 * Only modes 1 and 4 then call networkCallback.onRefresh(false).
	 */
	public void setViewMode(int mode) {
		boolean needReset = true;
		int command;
		
		//不能播放的视频
		if(mode==4&&TextUtils.isEmpty(programInfo.url))
			return;
		
		switch (mode) {
		case 1:
			command = 3;
			break;
		case 2:
			isAutoHideEnabled = false;
			command = 7;
			needReset = false;
			break;
		case 4:
			command = 13;
			break;
		case 5:
			isAutoHideEnabled = false;
			command = 5;
			needReset = false;
			break;
		case 6:
			command = 9;
			needReset = false;
			break;		
		case 7:
			command = 34;
			needReset = false;
			break;		
		default:
			return;
		}
		
		viewMode = mode;
		controlView.handleState(command);
		
		if(needReset)
			networkCallback.onRefresh(false);
	}
	
	public void invokeMenuAction(String command) {
		if(viewMode == 1) {
			controlView.handleCommand(202, command);
		} else {
			// Outside menu mode, commands are looked up in the map that getPlayState filled.
			// Unknown commands are ignored.
			final MapEntryListener entry = (MapEntryListener)sourceMenuItems.get(command);
			if(entry != null) {
				entry.provider.onItemSelected(entry.value);
			}
		}
	}	
	
	public void showNextHint(boolean isUp){
		if (AppPrefs.getInstance().isDirectionKeyVolumeOn()) {
			// Sends the inverted direction, unlike updateSettingsOverlay, which passes isUp
			// unchanged.
			controlView.handleCommand(12, Boolean.valueOf(isUp? false:true));
			controlView.handleState(11);
			return;
		}		
		
		// Opens mode 4 only for an unlocked program, and only when the view allows controls. It
		// also needs either playType 1, or the idle mode online with a playType other than 2.
		if (!programInfo.locked && ((viewMode == 0 && isOnlineMode && programInfo.playType != 2) || programInfo.playType == 1)
				&& controlView.canShowControl()) {
			setViewMode(4);
		}
	}
		
	public boolean onKeyRight(KeyEvent event){
		return true;
	}
	
	/**
	 * 32 returns the boxed current position and 33 the duration. Any other key returns null.
	 */
	public Object getPositionByKey(int type){
		Object obj = null;
		switch (type) {
		case 32:
			obj = currentPosition;
			break;
		case 33:
			obj = totalDuration;
			break;
		}
		
		return obj;
	}
	
	public void refreshOnlineInfo() {
		showInfoIfOnline();
	}	
	
	public void showLoading(boolean isShow) {
		StatLogger.logDebug(logTag, "showLoading curViewShowMode:" + viewMode);
		// Showing is suppressed while the exit dialog (5) or the menu (1) is up. Hiding always
		// goes through.
		if (isShow&&(viewMode == 5||viewMode == 1)) {
			return;
		}			
		
		if (!isOnlineMode) {
			showSourceLabel(isShow);			
			return;
		}

		String sourceName = "";
		StatLogger.logDebug(logTag, "showLoading:" + isShow);
		if (isShow) {
			if (currentSource != null) {
				sourceName = ToastManager.getSourceName(currentSource.source);
				// The definition label in 【】 is added only when a definition is set (not -1) and
				// the source name is non-empty.
				if(definitionIndex != -1 && sourceName.length()>0){
					sourceName += "【" + PlayManager.indexToLabel(definitionIndex) + "】";
				}			
			}			
			if (isSourceSelect) {
				if(sourceName.length()==0)
					sourceName = PageNavigator.getStringRes(R.string.play_control_chose_source);
				controlView.showInitLoad(title, player.getBitrateText(), sourceName);
			} else {
				if (currentSource != null) {
					sourceName = ToastManager.getSourceName(currentSource.source);
					if(definitionIndex != -1 && sourceName.length()>0){
						// Outside source selection the name is rebuilt, and the definition label
						// is wrapped in <small> markup.
						sourceName += "<small>" + "【" + PlayManager.indexToLabel(definitionIndex) + "】</small>";
					}
				}
				controlView.showLoading(player.getBitrateText(),sourceName);
			}
		}else{
			controlView.reset();
		}
	
		// The loading timer follows isShow, so hiding always cancels it.
		toggleLoadingTimer(isShow);
	}

	public boolean onKeyUp(KeyEvent event){
		return true;
	}
	
	public void reloadCurrentSource() {
		// Does nothing without a current source. isShowLoadingOnPlay is set so loading reappears.
		// Player type 2 uses the SoHu parser. Otherwise online parsing passes the bit type for
		// definitionIndex and offline parsing passes only the URL.
		if (currentSource != null) {
			UrlParseManager mgr = UrlParseManager.getInstance();
			errorType = 0;
			isShowLoadingOnPlay = true;
			if (player != null && player.getPlayerType() == 2) {
				mgr.parseSoHuUrl(currentSource.url);
			} else {
				if (isOnlineMode){
					mgr.parseUrlWithBitType(currentSource.url, PlayManager.indexToDefinition(definitionIndex));
				}else{
					mgr.parseUrl(currentSource.url);
				}
			}

		}
	}

	// 拖动播放事件
	public void seekTo(int seconds) {
		StatLogger.logDebug(logTag, "setSeek:" + seconds);
		if (player != null) {
			seekPosition = seconds;
			// Clamps only the upper end, so seconds 700 with duration 600 seeks to 600.
			// seekPosition is updated only when a player exists.
			if (seekPosition > totalDuration)
				seekPosition = totalDuration;
			player.seekSeconds(seekPosition);
		}
		// Leaving the seek overlay while playing shows loading and returns to the idle mode. When
		// paused, only the status icon changes.
		if (viewMode == 2 && isPlaying) {
			showLoading(true);
			controlView.handleState(8);
			isSeekShown = false;
			viewMode = 0;
		} else if (!isPlaying) {
			controlView.setStatusIcon(1);
		}
	}	
	
	public void onPlayError(boolean hasError){

		// Single-source programs of playType 3 or 6 report onCount(1) instead of showing an error
		// dialog, whatever hasError is. errorType values other than 1 to 5 show nothing.
		if((programInfo.playType == 3  || programInfo.playType == 6) && programInfo.singleSource){
			if(playCallback != null)
				playCallback.onCount(1);
		}else if (hasError) {			
			// Error type 3 shows the play-failure text. Types 1, 2, 4 and 5 show the generic error
			// text.
			switch (errorType) {
			case 1:
			case 2:
			case 4:
			case 5:
				ToastManager.getInstance().showDialog(PageNavigator.getStringRes(R.string.play_error), "", errorDialogCallback, 24);
				break;
			case 3:
				ToastManager.getInstance().showDialog(PageNavigator.getStringRes(R.string.play_control_play_fail), "", errorDialogCallback, 24);
				break;
			}
		} else {
			// A call without an error dismisses any open dialog.
			ToastManager.getInstance().dismiss();
		}		
	}	
	
	public boolean onKeyDown(KeyEvent event){
		return true;
	}
	
	public void refreshPlayerState() {
		// The definition icon is refreshed only online. The player time range is reapplied in both
		// modes.
		if(isOnlineMode){
			controlView.setDefinitionIcon(definitionIndex);
		}

		resetAutoHideTimer();
	}

	// 切换源
	public void onSourceChanged(int index) {
		// Returns to the idle mode and adds the elapsed seconds to the running total without
		// reporting them.
		viewMode = 0;
		reportWatchTime(false);
	}

	public void setPlayPause(boolean isPlay) {
		StatLogger.logDebug(logTag, "setPlayPause:" + isPlay);
		// Every effect, including the idle-mode reset and the kids alarm, requires an existing
		// player.
		if (player != null) {
			isPlaying = isPlay;

			if (isPlay)
				viewMode = 0;
			player.setPlaying(isPlay);

			setKidsPlaying(isPlay);
		}
	}	
		

	public boolean onKeyMenu(KeyEvent event) {
		return true;
	}

	public void onStart() {
	}

	// 切换清晰度
	public void changeDefinition(int qxIndex) {
		viewMode = 0;
		// Saves the current position as resumePosition. An out-of-range qxIndex stores -1 as the
		// definition.
		resumePosition = currentPosition;
		this.definitionIndex = getDefinitionId(qxIndex);

		StatLogger.logDebug("UrlParseHelper", "BasePlayControl---setChangeDefinition---" + PlayManager.indexToLabel(definitionIndex));
		
		refreshPlayerState();
		showLoading(true);
	}
	
	protected void setKidsPlaying(boolean isPlaying) {
		// Only playType 4 starts or stops the kids alarm.
		if (programInfo == null || programInfo.playType != 4)
			return;

		if (isPlaying)
			KidsAlarmManager.getInstance().start();
		else
			KidsAlarmManager.getInstance().stop();
	}	

	public boolean onKeyBack(KeyEvent event) {
		StatLogger.logDebug("Menu_Debug", "BasePlayController->keyBack");
		// If handleBack already consumed the key, the mode switch below is skipped.
		if (handleBack()) 
				return true;
									
		switch (viewMode) {			
		// The idle mode opens the exit dialog and passes the current stats string to the view.
		// Online playback pauses.
		case 0:// 弹出退出提示框
			showLoading(false);
			controlView.updateInfo(false, true, -1, buildStatParams());											
			setViewMode(5);
			
			if(isOnlineMode)
				setPlayPause(false);
			
			if (isShowLoadingOnPlay)
				showLoading(false);	
			break;
		case 2:
			togglePlayPause();
			break;
			
		case 1:// 收起播放菜单
			StatLogger.logDebug("Menu_Debug", "BasePlayController->keyBack->MODE_PLAYMENU");
			viewMode = 0;
			controlView.handleState(4);
			setPlayPause(true);
			if(isShowLoadingOnPlay)
				showLoading(true);
			break;
		
		case 5://退出对话框
			StatLogger.logDebug("Menu_Debug", "BasePlayController->keyBack->MODE_EXIT");
			// Single-source programs of playType 3 leave through the callback. Other programs
			// close the dialog and resume.
			if(programInfo.playType == 3 && programInfo.singleSource) {
				if(playCallback != null)
					playCallback.onStatus(-1);
			} else {
				viewMode = 0;
				controlView.handleState(6);
				
				if(isOnlineMode)
					setPlayPause(true);
				
				if(isShowLoadingOnPlay)
					showLoading(true);
			}
			
			break;
		case 6:
			controlView.handleState(10);
			viewMode = 0;
			break;			
		case 7:
			controlView.handleState(35);
			viewMode = 0;		
			break;
		default:
			break;
		}
		// Always reports the key as consumed, including unlisted modes.
		return true;
	}	

	public void onPlayFinished() {
		// Reports status -1 and arms the 4 s controls hide.
		if(playCallback != null)
			playCallback.onStatus(-1);
		
		toggleControlsHide(true);
	}	

	public void setAspectMode(int mode) {
		// The mode is stored only when a player exists, so getAspectMode keeps the old value
		// without one.
		if (player != null) {
			aspectMode = mode;
			player.setScaleMode(aspectMode, true);
		}
	}
	
	public void toggleStateTimer(boolean enable){
		if(stateTimer == null)
			stateTimer = new DelayTimer();
		
		// 100 ms post. Enabling does not cancel a pending post first.
		if(enable)
			stateTimer.postAfterDelay(100L, stateTickListener);
		else
			stateTimer.reset();
	}	
	
	public boolean onKeyUpEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Releasing left or right ends the seek overlay. If the player is paused, the controls
			// hide is armed.
			if (viewMode == 2) {
				controlView.handleState(17);
				if(!player.isPlaying())
					toggleControlsHide(true);
			} 
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// A release that ends a menu switch only clears the flag and skips the hold logic.
			if (viewMode == 1 && isMenuSwitching) {
				isMenuSwitching = false;
				break;
			}
			
			// A release while the hold timer is still pending counts as a short press: idle online
			// playback toggles, then the onKeyMenu hook runs. A release after the timer has fired
			// only toggles in the seek overlay.
			if(keyHoldTimer != null && keyHoldTimer.isPending()){
				if(viewMode == 0 && isOnlineMode)
					togglePlayPause();
				
				onKeyMenu(event);
			}else if (viewMode == 2) {
				togglePlayPause();
			} 
			
			// The hold timer is cancelled on every center release, so the next press starts a
			// fresh 1000 ms window.
			toggleKeyHoldTimer(false);
			break;
		default:
			break;
		}
		return true;
	}	

	public void resetAutoHideTimer() {
		if (player != null) {
			// Online playback gets a 45000 to 60000 ms player time range and offline playback
			// 10000 to 20000 ms. Nothing happens without a player.
			if(isOnlineMode){
				player.setTimeRange(45000L, 60000L);
			}else{
				player.setTimeRange(10000L, 20000L);
			}
		}
	}	
	
	public void updateProgressBar(int tickType){
		if (controlView != null) {
			// Tick 1 shows the seek target while it is positive, otherwise the current position.
			// Tick 2 refreshes speed from getInitialPosition. Other tick types are ignored.
			switch (tickType) {
			case 1:
				if (seekPosition > 0)
					controlView.setCurrentTime(seekPosition);
				else
					controlView.setCurrentTime(currentPosition);
				break;
			case 2:
				controlView.onSpeedChanged(getInitialPosition());
				break;
			}
		}
	}
	
	public void toggleControlsHide(boolean enable) {
		// This timer is created with the instance, so this can run before start. Any pending post
		// is cancelled, and enabling posts the 4000 ms hide.
		if(controlsHideTimer.isPending())
			controlsHideTimer.reset();
		
		if (enable)
			controlsHideTimer.postAfterDelay(4000L, controlsHideListener);
	}

	public void startProgressTick() {
		// Ticks are posted only online, 1000 ms apart.
		if (isOnlineMode) {
			progressTimer.postWithDelay(1000, progressTickListener);
		}
	}	

	public void setCollected(boolean isCollected) {
		// Ignored until a program is set. Otherwise it stores the flag and sends it to the view.
		if (programInfo != null) {
			programInfo.collected = isCollected;
			controlView.handleCommand(301, Boolean.valueOf(isCollected));
		}
	}

	public void onStop(){
		
	}	
	
	public void reportWatchTime(boolean isFinished) {
		if (!isOnlineMode || programInfo == null)
			return;
		
		// Integer division drops sub-second parts on each call, so 2500 ms adds 2 seconds. The
		// tick then moves to now.
		int watchTime = (int) ((System.currentTimeMillis() - lastTickTime) / 1000);
		lastTickTime = System.currentTimeMillis();
		

		String pid = programInfo.pid;
		// Falls back to sid when the program has no pid.
		if (pid == null || pid.length() == 0) {
			pid = programInfo.sid;
		}
		totalWatchSeconds += watchTime;
		// Only a finished call reports the total and resets it. Other calls keep accumulating.
		if(isFinished){
			StatLogger.getInstance().reportPlay(programInfo.type, pid, programInfo.sid, totalWatchSeconds);
			totalWatchSeconds = 0;
		}
	}	
	
	protected boolean needsCustomKey() {
		return false;
	}	

	
	
	public void release(){
		// 清除listener
		UrlParseManager.getInstance().setCallback(null);
		HourlyRefreshTimer.getInstance().release();
		// 释放定时器
		toggleControlsHide(false);
		progressTimer.reset();
		if (bufferTimer != null)
			bufferTimer.reset();
		if (seekHintTimer != null) 
			seekHintTimer.reset();
		if (loadingTimer != null) 
			loadingTimer.reset();
		if (stateTimer != null)
			stateTimer.reset();
		if (keyHoldTimer != null) 
			keyHoldTimer.reset();
		
		RequestHelper.getInstance().clearCache(43);
		UrlRequestHelper.getInstance().resetRequest(44);
		UrlRequestHelper.getInstance().resetRequest(45);
		UrlRequestHelper.getInstance().resetRequest(46);
		
		if (controlView != null)
			controlView.reset();
		onStop();
		
		releasePlayer();
		reportWatchTime(true);
	}	
	
	public void onResume() {
	}	

	public void onVisibilityChanged(boolean visible) {
	}
	
	/**
	 * Inverse of getDefinitionId: finds the position in definitionNames of the current
	 * definition's name, or -1 if it is absent.
	 */
	public int findDefinitionIndex() {
		String bitType = PlayManager.indexToDefinition(definitionIndex);
		for (int i = 0; i < definitionNames.size(); i++) {
			if (definitionNames.get(i).equals(bitType)) {
				return i;
			}
		}
		return -1;
	}	
	
	
	public void retryPlay() {
		StatLogger.logDebug(logTag, "setRetryPlay:" + errorType);
		// Error types 1 to 5 each choose a retry path. Any other value returns before loading is
		// shown. Type 3 refreshes the player state online and reloads the source offline.
		switch (errorType) {
		case 1:
			requestParseUrl(sid);
			break;
		case 2:
			StatLogger.logDebug("UrlParseHelper", "BasePlayControl---setRetryPlay--");
			reloadCurrentSource();
			break;
		case 3:
			if(isOnlineMode){
				refreshPlayerState();
			}else{
				StatLogger.logDebug("UrlParseHelper", "BasePlayControl---setRetryPlay--");
				reloadCurrentSource();
			}
			break;
		case 4:
			requestDataUrl(sid);
			break;
		case 5:
			requestParseUrl("");
			break;
		default:
			return;
		}
		
		// Source selection is restored from the program before loading is shown.
		isSourceSelect = !programInfo.singleSource;
		showLoading(true);
	}
	
	public void releasePlayer() {
		if (player != null) {
			StatLogger.logDebug(logTag, "scalePlayView releasePlayer");
			// Clearing playCallback makes later null-guarded status reports do nothing. The
			// progress ticks stop before the player is paused, released and detached.
			playCallback = null;
			progressTimer.reset();
			player.pause();
			player.release();
			player.setListener(null);
		}
	}

	/**
	 * buildPlayInfoText picks between these two using useAlternateSource and playType.
	 */
	public DetailInfo primarySource = null;
	public DetailInfo alternateSource = null;
	/**
	 * Its stream list feeds definitionNames in updateDefinitionList.
	 */
	public com.quadarix.i.live.ChannelInfo parseResult = null;

	public Context context = null;

	public FrameLayout playContainer = null;
	
	public Rect viewRect = null;
	public ChannelInfo currentSource = null;

	
	public String title = "";
	/**
	 * PlayManager definition index. -1 means none, which hides the definition label in
	 * showLoading.
	 */
	public int definitionIndex = 1;
	public int sourceIndex = 0;
	/**
	 * Set from currentPosition on a definition change and zeroed by loadSourceConfig.
	 */
	public int resumePosition = 0;
	public boolean isPaid = false;
	
	public PlayViewManager controlView = null;

	public int defaultScale = 1;
	public boolean isSourceSelect = true;	
	
	/**
	 * Base value passed to onSpeedChanged when loading is shown and on progress tick type 2.
	 */
	public int getInitialPosition() {
		return 0;
	}
	
	// 返回菜单
	public void handleMenuBack() {
		// Closes the menu state and resumes playback if the player is paused.
		if (controlView != null) {
			controlView.handleState(4);
		}

		if (player != null && !player.isPlaying())
			togglePlayPause();
	}
	
	public int  getAspectMode(){
		return aspectMode;
	}

	public void resetPositions() {

		currentPosition = 0;
		totalDuration = 0;
		seekPosition = 0;
	}
	
	/**
	 * Consumes back and reports status -1 in two cases: a single-source program with the menu
	 * enabled in the idle mode, or source selection online. Otherwise it returns false so
	 * onKeyBack handles the current mode.
	 */
	public boolean handleBack(){
		boolean isHandled = true;
		
		if(programInfo.singleSource && isMenuEnabled && viewMode == 0){
			if(playCallback != null)
				playCallback.onStatus(-1);
		}else if(isSourceSelect && isOnlineMode){
			playCallback.onStatus(-1);
		}else{
			isHandled = false;
		}
		
		return isHandled;
	}
	
	public boolean toggleMenu(){		
		// Pauses when the menu mode is up and plays otherwise. viewMode is not changed here.
		if (viewMode == 1) {
			setPlayPause(false);
		} else {
			setPlayPause(true);
		}
		return true;
	}
	
	// 切换播放暂停
	protected void togglePlayPause() {
		// Branches on the player's real state, not the isPlaying field.
		if (player.isPlaying()) {
			setPlayPause(false);
			controlView.setStatusIcon(1);
			controlView.setCurrentTime(currentPosition);

			toggleControlsHide(true);
			// The pause path enters the seek overlay mode and arms the 4 s controls hide.
			setViewMode(2);
			controlView.setShadeVisible(true);

			controlView.handleState(19);

			if (isShowLoadingOnPlay)
				showLoading(false);
		} else {			
			setPlayPause(true);			
			toggleControlsHide(false);
			controlView.animateMiniPlayer(false);
			// The resume path sets the idle mode directly instead of through setViewMode, so no
			// refresh callback runs.
			viewMode = 0;
			if (isShowLoadingOnPlay)
				showLoading(true);
			controlView.handleState(8);
			controlView.handleState(20);
		}
	}	
	
	public String logTag = "PlayControl";

	/**
	 * Reset to 0 before each new request. Values 1 to 5 select the retry path in retryPlay and the
	 * dialog in onPlayError.
	 */
	public int errorType = 0;

	public PlayParams programInfo = null;
	public String sid = "";
	public PlayManager player = null;// 播放器
	public int currentPosition = 0;// 当前进度
	public int totalDuration = 0;// 总时间
	/**
	 * Clamped to totalDuration in seekTo. When positive, it takes priority over currentPosition in
	 * progress tick type 1.
	 */
	public int seekPosition = 0;// 快进或定位的位置
	private DelayTimer loadingTimer = null;
	private DelayTimer seekHintTimer = null;
	DelayTimer bufferTimer = null;
	private DelayTimer stateTimer = null;
	/**
	 * progressTimer and controlsHideTimer are created with the instance. The other timers are
	 * created lazily on first use.
	 */
	protected DelayTimer progressTimer = new DelayTimer();
	private DelayTimer keyHoldTimer = null;
	private DelayTimer controlsHideTimer = new DelayTimer(); 
	public boolean isOnlineMode = true;//区分本地播放模式
	public boolean isSeekShown = false;
	
	public boolean isPlaying = true;
	boolean isAutoHideEnabled = true;
	public int sourceType = 1;
	public int aspectMode = 2;// 播放窗口变换模式
	/**
	 * 0 is idle, 1 the play menu and 5 the exit dialog. 2 is the seek or paused overlay, and 4, 6
	 * and 7 are entered only through setViewMode.
	 */
	public int viewMode = 0;

	public PlaybackCallback playCallback = null;
	
	public Map extras = new HashMap();
	
	public ArrayList sourceUrls = new ArrayList();
	public ArrayList pendingUrls = new ArrayList();
	public ArrayList definitionNames = new ArrayList();
	
	/**
	 * When set, pausing and panels hide the loading view and resuming shows it again.
	 */
	public boolean isShowLoadingOnPlay = true;	
	public boolean useAlternateSource = true;
	public boolean isMenuEnabled = true;
	
	private LibProvider loader = null;
	/**
	 * Set while a menu switch is in progress. The next center release clears it.
	 */
	boolean isMenuSwitching = false;
	boolean isReady = false;	

	/**
	 * Seconds added by reportWatchTime since the last finished report.
	 */
	private int totalWatchSeconds = 0;	
	private long lastTickTime = 0;	
	protected boolean isReleased  = false;
	protected boolean isPrepared = false;
	
	/**
	 * Each callback and timer task is built around this instance at construction, so all of them
	 * reach the same shared state.
	 */
	private ParseListener playListener = new UrlParseCallback(this);	
	public StateListener parseCallback = new PlayInfoResultListener(this);
	private StateListener dataCallback = new PlayInfoFailListener(this);
	
	private PlayerEventReceiver playerCallback = new PlayEventListener(this);
	private DelayedTask loadingTimeoutListener =  new LoadingTimeoutListener(this);
	private DelayedTask hideTimeoutListener = new HideTimeoutListener(this);	
	private DelayedTask bufferTimeoutListener = new PlayerStopListener(this);
	private DelayedTask stateTickListener = new ReplayListener(this);	
	public PromptDialogSelectListener errorDialogCallback = new ErrorEventListener(this);	
	protected DelayedTask progressTickListener = new ProgressListener(this);	
	
	private DelayedTask keyHoldListener = new PlayEndListener(this);	
	private DelayedTask controlsHideListener = new ControlsHideListener(this);
	PromptDialogSelectListener cancelAllListener = new CancelAllListener(this);
	Handler uiHandler = new CyberProgressHandler(this);
	DownloadListener decoderInstallCallback = new CyberInstallCallback(this);
	public RefreshListener networkCallback = new NetworkChangeListener(this);
	
	protected boolean isInitialized = false;
	protected VoiceParams playState = new VoiceParams();
	/**
	 * Maps the voice words from getPlayState to the entries that invokeMenuAction runs.
	 */
	protected Map sourceMenuItems = new HashMap<String, MapEntryListener>();
	protected ItemProvider menuAdapter = new ExtraParamProvider(this);

	
	/**
	 * Reports the flag that markReleased sets. Nothing in this class clears it.
	 */
	public boolean isReleased() {
		return isReleased;
	}
	
	public void markReleased(){
		isReleased = true;
	}
}
