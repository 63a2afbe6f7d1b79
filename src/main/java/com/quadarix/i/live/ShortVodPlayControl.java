/*
 * Drives short video playback on top of BasePlayControl. It picks a request path by play type,
 * fills the source lists from the chosen episode or source list, reacts to parse results and
 * player events, and moves to another source when one fails. Three item providers fill a shared
 * itemMap, which getPlayState exposes as voice words and invokeMenuAction dispatches through.
 * Three DelayTimers pace the overlays: resumeCheckTimer runs the hint task after a held direction
 * key, hintTimer acts as a seek overlay flag, and shortTimer runs playFinishHandler after two
 * seconds in view mode 4. The viewMode field gates most key and command handling.
 */
package com.quadarix.i.live;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.VoiceParams;
import com.quadarix.page.PageConfig;
import com.quadarix.page.PageState;
import com.belravex.parser2.MediaSegment;
import com.belravex.parser2.StreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShortVodPlayControl extends BasePlayControl {
    /**
     * Only the two sports categories start a request, and sportsListener handles the reply. Any
     * other category requests nothing here.
     */
    private void updateSportsListener(String playCategory)
    {
        if (playCategory.equals("sport_collection"))
            UrlRequestHelper.getInstance().requestSportMatchCollection(sid, sportsListener);
        else if (playCategory.equals("sport_court"))
            UrlRequestHelper.getInstance().requestSportMatchCourt(sid, sportsListener);
    }
    /**
     * Stores the direction for HintCallback, which reads autoNext later. When online with
     * direction key volume off, presses are handled in pairs counted by retryCount; otherwise the
     * hint task runs at once.
     */
    private void handleNavigationKey(boolean isNext) {
        autoNext = isNext;
        if (isOnlineMode && !AppPrefs.getInstance().isDirectionKeyVolumeOn()) {
            // Programs flagged to skip prompts ignore these keys entirely and leave retryCount
            // unchanged.
            if (programInfo.skipPrompt)
                return;
            // the first press only arms the hold timer, the second one shows the hint
            if (retryCount == 0) {
                toggleKeyHoldTimer(true);
                retryCount++;
            } else {
                toggleKeyHoldTimer(false);
                retryCount = 0;

                // Without a category no toast is shown; only the seek overlay timer restarts.
                if (TextUtils.isEmpty(programInfo.category)) {
                    showSeekOverlay(true);
                    return;
                }

                // The message depends on the direction and on whether the view reports a target.
                // For example, a down press with no next video gives the no-next string.
                boolean availableTarget = isNext ? controlView.hasNext() : controlView.hasPrev();
                String hintMsg = availableTarget
                        ? (isNext ? PageNavigator.getStringRes(R.string.play_shortlist_playnext) : PageNavigator.getStringRes(R.string.play_shortlist_playpre))
                        : (isNext ? PageNavigator.getStringRes(R.string.play_shortlist_nonext) : PageNavigator.getStringRes(R.string.play_shortlist_nopre));
                if (availableTarget) {
                    ToastManager.getInstance().show(hintMsg, "", null, 0);
                } else {
                    ToastManager.getInstance().show(hintMsg, "", null, 0);
                }
                showSeekOverlay(true);
            }
        } else {
            // Offline or with volume keys on, the hint task runs synchronously, and its check of
            // hintTimer decides whether the hint appears.
            hintHandler.run();
        }
    }
    /**
     * Pending for 500 ms after showSeekOverlay(true); HintCallback does nothing while it is
     * pending.
     */
    DelayTimer hintTimer;
    /**
     * Direction of the last navigation press, true for next, read by HintCallback.
     */
    boolean autoNext;
    /**
     * Counts presses within the current pair, either 0 or 1.
     */
    int retryCount;
    /**
     * Episodes of the first sports match, set by SportsListCallback and used by refreshOnlineInfo
     * for the sports categories.
     */
    ArrayList playList;
    /**
     * Last program item received from player event 14 or the sports list; updateProgressBar saves
     * or adds it as a short record.
     */
    ProgramItem pendingInfo;
    protected VoiceParams playInfo;
    /**
     * Runs the hint task 500 ms after the first press of a pair.
     */
    private DelayTimer resumeCheckTimer;
    /**
     * Runs playFinishHandler two seconds after view mode 4 is entered or after certain key
     * presses.
     */
    private DelayTimer shortTimer;
    /**
     * Quality names of the sources in list order, given to the control view's source list.
     */
    public ArrayList playUrls;
    private StateListener sportsListener;
    public DelayedTask playFinishHandler;
    private DelayedTask hintHandler;
    /**
     * Shared label-to-entry map that the providers fill. getPlayState rebuilds it, and
     * invokeMenuAction reads it, so an action resolves only after getPlayState has filled the map.
     */
    protected Map itemMap;
    protected ItemProvider actionProvider;
    protected ItemProvider listProvider;
    protected ItemProvider categoryProvider;

    /**
     * Creates the timers, tasks and providers up front; each callback holds this instance and
     * works on its fields directly.
     */
    public ShortVodPlayControl()
    {
        playList = null;
        pendingInfo = null;
        shortTimer = new DelayTimer();
        resumeCheckTimer = new DelayTimer();
        hintTimer = new DelayTimer();
        autoNext = true;
        retryCount = 0;
        playUrls = new ArrayList();
        sportsListener = new SportsListCallback(this);
        playFinishHandler = new PlayFinishCallback(this);
        hintHandler = new HintCallback(this);
        playInfo = new VoiceParams();
        itemMap = new HashMap();
        actionProvider = new ActionProvider(this);
        listProvider = new ListProvider(this);
        categoryProvider = new CategoryProvider(this);
    }
    /**
     * Always clears the pending hold task first, so false cancels the countdown and true restarts
     * the 500 ms countdown.
     */
    final void toggleKeyHoldTimer(boolean isRunning)
    {
        resumeCheckTimer.reset();
        if(isRunning){
            resumeCheckTimer.postAfterDelay(500L, hintHandler);
        }
    }

    /**
     * Posts no task; the timer serves only as a pending flag that HintCallback checks during the
     * 500 ms.
     */
    private void showSeekOverlay(boolean isRunning)
    {
        hintTimer.reset();
        if(isRunning){
            hintTimer.postAfterDelay(500L, null);
        }
    }

    /**
     * With the menu disabled, returns fresh empty params. In view mode 1 the words come from the
     * control view; otherwise itemMap is rebuilt and its keys, in map order, become the words.
     * Online, all three providers fill the map; offline, only categories do.
     */
    @Override
    public VoiceParams getPlayState()
    {
        if(!isMenuEnabled){
            VoiceParams result = new VoiceParams();
            return result;
        }
        if(viewMode == 1){
            playInfo.words = (ArrayList)controlView.getVoiceData(201);
            playInfo.sourceEnabled = false;
            playInfo.menuEnabled = false;
        } else {
            itemMap.clear();
            if(isOnlineMode){
                actionProvider.fillItems(itemMap);
                listProvider.fillItems(itemMap);
                categoryProvider.fillItems(itemMap);
                playInfo.sourceEnabled = true;
                playInfo.menuEnabled = true;
            } else {
                categoryProvider.fillItems(itemMap);
                playInfo.sourceEnabled = false;
                playInfo.menuEnabled = false;
            }
            ArrayList menuItems = new ArrayList(itemMap.keySet());
            playInfo.words = menuItems;
        }
        return playInfo;
    }
    
    /**
     * Cancels a pending playFinishHandler run, so view mode 4 is not left while keys are being
     * pressed.
     */
    public void showInfoIfOnline(){
        if(shortTimer.isPending()){
            shortTimer.reset();
        }
    }
    /**
     * Outside sports mode, and only while playing, switches to view mode 4 and schedules
     * playFinishHandler after two seconds. The returned text is always empty.
     */
    protected String buildPlayInfoText(){
        if(!isSportsMode() && player.isPlaying()){
            setViewMode(4);
            shortTimer.postAfterDelay(2000L, playFinishHandler);
        }
        return "";
    }
    protected boolean isSportsMode(){
        return viewMode == 1 || viewMode == 5;
    }
    /**
     * Null input or sports mode returns empty. Otherwise a paused player is resumed, and then the
     * view checks the string; only a miss returns the no-target alert.
     */
    protected String getAlertText(Object obj)
    {
        if(obj == null){
            return "";
        }
        if(isSportsMode()){
            return "";
        }
        if(player != null && !player.isPlaying()){
            togglePlayPause();
        }
        if(!controlView.isHandledKey((String)obj)){
            return getStringRes(R.string.alert_no_target_video);
        }
        return "";
    }
    
    /**
     * Only event 14 is handled, and its data is the next ProgramItem.
     */
    @Override
    public void onPlayerEvent(int playerEvent,Object dataInfo){
        switch(playerEvent){
            case 14:
                
                ProgramItem pgmInfo = (ProgramItem)dataInfo;
                pendingInfo = pgmInfo;
                // Play types 1, 4 and 5 copy the item into programInfo, keep the view's current
                // definition and change program. Type 3 instead applies the item and rebuilds the
                // source list.
                if(programInfo.playType == 1
                        || programInfo.playType == 4 
                        || programInfo.playType == 5){
                    
                    programInfo.sid = programInfo.programId = pgmInfo.sid;
                    programInfo.type = pgmInfo.type;
                    programInfo.episodes = pgmInfo.episodes;
                    programInfo.title = pgmInfo.title;
                    programInfo.channelKind = pgmInfo.kind;
                    programInfo.definitionId = (Integer)controlView.getVoiceData(13);
                    changeProgram(programInfo, true);
                    if(playCallback != null){
                        playCallback.onEvent(3);
                    }
                } else if(programInfo.playType == 3){
                    applyPlayInfo(pgmInfo);
                    refreshOnlineInfo();
                }
                
                // For the pk category, the sid of the finished item is stored.
                if("pk".equals(programInfo.category)){
                    AppPrefs.getInstance().setPkSubjectPlayFinishIndex(pgmInfo.sid);
                }
                
                // Called directly rather than posted, so state 14 goes out at once and view mode 4
                // drops to 0.
                playFinishHandler.run();
                
                break;
        }
    }
    /**
     * Creates primarySource on first use. Episodes are copied only for play type 3, so other types
     * keep the episodes already stored.
     */
    protected void applyPlayInfo(ProgramItem programItem){
        if(primarySource == null){
            primarySource = new DetailInfo();
        }
        primarySource.title = programItem.title;
        primarySource.sid = programItem.sid;
        if(programInfo.playType == 3){
            primarySource.episodes = programItem.episodes;
        }
        primarySource.extraInfo = programItem.extraInfo;
        title = programItem.title;
        sid = programItem.sid;
    }
    /**
     * A key down in view mode 4 cancels the pending hide. After the base handling, the hide is
     * posted again if the mode is still 4, or after an up or down key down in mode 0.
     */
    @Override
    public boolean onKeyEvent(KeyEvent keyEvent){
        if((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && viewMode == 4){
            showInfoIfOnline();
        }
        boolean ret = super.onKeyEvent(keyEvent);
        if(viewMode == 4){
            shortTimer.postAfterDelay(2000L, playFinishHandler);
        } else if((keyEvent.getAction() == KeyEvent.ACTION_DOWN) 
                && ((KeyEvent.KEYCODE_DPAD_UP == keyEvent.getKeyCode()) || (KeyEvent.KEYCODE_DPAD_DOWN == keyEvent.getKeyCode()))
                && viewMode == 0){
            shortTimer.postAfterDelay(2000L, playFinishHandler);
        }
        return ret;
    }
    /**
     * Ignored offline or with the menu disabled. Commands 2 to 4 seek to an absolute position or
     * by an offset from the current one; for example, command 4 with 10 at position 100 seeks to
     * 90. Commands 5 and 6 resume or pause, and 14 and 15 return the next or previous alert.
     */
    @Override
    public String getCommandResult(int commandId,Object objData){
        String ret = "";
        if(!isOnlineMode || !isMenuEnabled){
            return ret;
        }
        switch(commandId){
            case 1:
                exitPlayer();
                break;
            case 2:
                ret = seekWithAlert(((Integer)objData).intValue());
                break;
            case 3:
                ret = seekWithAlert(player.getCurrentPosition() + ((Integer)objData).intValue());
                break;
            case 4:
                ret = seekWithAlert(player.getCurrentPosition() - ((Integer)objData).intValue());
                break;
            case 5:
                showSourceLabel(true);
                break;
            case 6:
                showSourceLabel(false);
                break;
            case 14:
                ret = getNavigationAlert(true);
                break;
            case 15:
                ret = getNavigationAlert(false);
                break;
        }
        return ret;
    }

    /**
     * Initialises the player and picks the request by play type before the base loading runs. Type
     * 3 asks for the sports list. Types 1 and 5 request a data URL for channel kind 7 and a parse
     * URL otherwise. Types 4 and 6 request a parse URL. Types 3 to 6 turn off the alternate
     * source.
     */
    @Override
    public void showLoadingAndProgress(){
        player.init((Activity)context, playContainer, viewRect);
        controlView.setControlVisible(isOnlineMode);
        if(programInfo.playType == 3){
            useAlternateSource = false;
            updateSportsListener(programInfo.category);
        } else if(programInfo.playType == 1
                || programInfo.playType == 5){
            
            if(programInfo.playType == 5){
                useAlternateSource = false;
            }
            if(programInfo.channelKind == 7){
                requestDataUrl(sid);
            } else {
                requestParseUrl(sid);
            }
        } else if((programInfo.playType == 4) 
                || (programInfo.playType == 6)){
            useAlternateSource = false;
            requestParseUrl(sid);
        }
        super.showLoadingAndProgress();
    }
    /**
     * In view mode 1 the raw action goes to the view as command 202. Otherwise it is looked up in
     * itemMap and passed to its provider, and an unknown action does nothing.
     */
    @Override
    public void invokeMenuAction(String action){
        if(isMenuEnabled){
            if(viewMode == 1){
                controlView.handleCommand(202, action);
            } else {
                MapEntryListener mapEntry = (MapEntryListener)itemMap.get(action);
                if(mapEntry != null){
                    mapEntry.provider.onItemSelected(mapEntry.value);
                }
            }
        }
    }
    /**
     * In view mode 1, state 4 is sent first. A paused player is resumed before onStop, and then
     * the base onPlayFinished runs directly, bypassing this class's override.
     */
    protected void exitPlayer(){
        if(!isMenuEnabled){
        } else {
            if(viewMode == 1){
                controlView.handleState(4);
            }
            if(!player.isPlaying()){
                togglePlayPause();
            }
            ToastManager.getInstance().dismiss();
            onStop();
            super.onPlayFinished();
        }
    }
    
    /**
     * Chooses the source list. Sports categories use playList. Channel kind 7 uses the episodes
     * for subtype 2 and the live list otherwise. useAltList uses altEpisodes, and all other cases
     * use sources. A null category shows the play error toast instead.
     */
    @Override
    public void refreshOnlineInfo(){
        String tip;
        sourceType = 1;
        currentSource = null;
        isSourceSelect = true;
        if(programInfo.category == null){
            tip = PageNavigator.getStringRes(R.string.play_error);
            ToastManager.getInstance().show(tip, "", errorDialogCallback, 1);
        } else {
            ArrayList playList = null;
            if(programInfo.category.equals("sport_collection")
                    || programInfo.category.equals("sport_court")){
                playList = this.playList;
                isSourceSelect = false;
            } else if(programInfo.channelKind == 7){
                if(programInfo.subType == 2){
                    playList = primarySource.episodes;
                } else {
                    playList = UrlRequestHelper.getInstance().getDanmuLiveInfos();
                }
            } else if(programInfo.useAltList){
                playList = primarySource.altEpisodes;
            } else {
                playList = primarySource.sources;
            }
            // Play types 4, 5 and 6 turn off source selection whatever the category.
            if(programInfo.playType == 4 
                    || programInfo.playType == 5
                    || programInfo.playType == 6){
                
                isSourceSelect = false;
            }
            // State 1 for more than one source, and state 2 for one or none.
            if(playList.size() > 1){
                controlView.handleState(1);
            } else {
                controlView.handleState(2);
            }
            int len = playList.size();
            // An out-of-range index reports a play error; with three sources, index 3 fails while
            // 0 to 2 go on.
            if(sourceIndex >= 0 && sourceIndex < len){
                currentSource = (ChannelInfo)playList.get(sourceIndex);
                StatLogger.logDebug("UrlParseHelper", "ShortVodPlayControl-------setInitPlayInfo--");
                reloadCurrentSource();
                // sourceUrls, pendingUrls and extras are rebuilt from the same list in the same
                // order. playUrls gets only entries whose quality is known, so it can be shorter.
                pendingUrls.clear();
                extras.clear();
                sourceUrls.clear();
                playUrls.clear();
                int ii = 0;
                while(ii < len){
                    extras.put(((ChannelInfo)playList.get(ii)).source, ((ChannelInfo)playList.get(ii)));
                    sourceUrls.add(((ChannelInfo)playList.get(ii)).source);
                    pendingUrls.add(((ChannelInfo)playList.get(ii)).source);
                    // A missing quality is filled from the source name before it is listed.
                    if(((ChannelInfo)playList.get(ii)).quality == null){
                        ((ChannelInfo)playList.get(ii)).quality = ToastManager.getSourceName(((ChannelInfo)playList.get(ii)).source);
                    }
                    if(((ChannelInfo)playList.get(ii)).quality != null){
                        playUrls.add(((ChannelInfo)playList.get(ii)).quality);
                    }
                    ii++;
                }
                showLoading(true);
                controlView.updateList(sourceUrls);
                controlView.setSourceList(playUrls);
                super.refreshOnlineInfo();
            } else {
                onPlayError(true);
            }
        }
    }
    /**
     * Always consumes the event; only view mode 0 turns it into a navigation press with autoNext
     * false.
     */
    @Override
    public boolean onKeyUp(KeyEvent keyEvent){
        if(viewMode == 0){
            boolean tempAutoNext = false;
            handleNavigationKey(tempAutoNext);
        }
        return true;
    }
    /**
     * Same as onKeyUp, with autoNext true.
     */
    @Override
    public boolean onKeyDown(KeyEvent keyEvent){
        if(viewMode == 0){
            boolean tempAutoNext = true;
            handleNavigationKey(tempAutoNext);
        }
        return true;
    }
    /**
     * Needs a parse result. It picks a stream for definitionIndex and stores the matching index
     * back.
     */
    @Override
    public void refreshPlayerState(){
        StreamInfo streamInfo;
        if(parseResult != null){
            streamInfo = UrlParseManager.getInstance().pickPlayInfo(parseResult.streamInfo, definitionIndex);
            if(streamInfo != null){
                definitionIndex = PlayManager.definitionToIndex(streamInfo.bitType);
                showLoading(true);
                resetPositions();
                StatLogger.logDebug(logTag, "shortVod playsid:" + sid + " definitionIndex:" + definitionIndex);
                player.setScaleMode(aspectMode, false);
                // A direct stream plays its direct URL, and any other stream plays the URL of its
                // first segment. The start position is resumePosition times 1000, so 30 becomes
                // 30000.
                String urlPath = parseResult.streamInfo.isDirect ? parseResult.streamInfo.directUrl : ((MediaSegment)streamInfo.segments.get(0)).url;
                player.startPlayUrl(urlPath, parseResult.streamInfo, resumePosition * 1000, context);
                super.refreshPlayerState();
            }
        }
    }
    
    /**
     * An out-of-range index skips the switch but still reaches the base handler. A switch sets the
     * sourceType counter to 1, resumes from the current position and clears definitionIndex to -1.
     */
    @Override
    public void onSourceChanged(int index){
        if(index >= 0 && index < sourceUrls.size()){
            if(!isOnlineMode){
                isSourceSelect = true;
            }
            sourceType = 1;
            player.pause();
            sourceIndex = index;
            currentSource = (ChannelInfo)extras.get(sourceUrls.get(sourceIndex));
            resumePosition = currentPosition;
            definitionIndex = -1;
            showLoading(true);
            StatLogger.logDebug("UrlParseHelper", "ShortVodPlayControl-------setChangeResource----");
            reloadCurrentSource();
        }
        super.onSourceChanged(index);
    }
    /**
     * While sourceType is positive, it is decremented and the state timer restarts. Otherwise the
     * current source leaves pendingUrls and the first remaining one is tried.
     */
    @Override
    public void onStart(){
        int ii;
        String sendMsg;
        String tip;
        if(sourceType > 0){
            sourceType--;
            toggleStateTimer(true);
        } else {
            sourceType = 1;
            ii = pendingUrls.indexOf(currentSource.source);
            if(ii >= 0){
                pendingUrls.remove(ii);
            }
            // Play type 1 refills the retry list from all sources once it is empty, so it cycles
            // through them. Other types stop with error type 3.
            if(programInfo.playType == 1 && pendingUrls.size() == 0){
                pendingUrls.addAll(sourceUrls);
            }
            
            if(pendingUrls.size() == 0){
                errorType = 3;
                onPlayError(true);
            } else {
                ii = sourceUrls.indexOf(pendingUrls.get(0));
                sendMsg = PageNavigator.getStringRes(R.string.source_unable);
                onSourceChanged(ii);
                tip = sendMsg + ToastManager.getSourceName(currentSource.source);
                if(!isOnlineMode){
                    tip = PageNavigator.getStringRes(R.string.play_control_change_resouce_fail);
                }
                
                // Play type 3 with the menu disabled switches without a toast.
                if(programInfo.playType != 3 || isMenuEnabled){
                    ToastManager.getInstance().show(tip, "", null, 0);
                }
            }
        }
    }
    /**
     * Back in view mode 4 sends state 14 and returns to mode 0 without calling the base handler.
     */
    @Override
    public boolean onKeyBack(KeyEvent keyEvent){
        boolean ret;
        switch(viewMode){
            case 4:
                controlView.handleState(14);
                viewMode = 0;
                ret = true;
                break;
            default:
                ret = super.onKeyBack(keyEvent);
                break;
        }
        return ret;
    }
    /**
     * Play types 1, 3 and 5 auto-advance. Type 4 does so only with the menu enabled, unless it is
     * released with a callback or needs a refresh. Type 6, and type 4 without the menu, pass event
     * 2 to playCallback when one exists.
     */
    @Override
    public void onPlayFinished(){
        boolean autoPlay = false;
        if(programInfo.playType == 4){
            if (isMenuEnabled) {
                if (isReleased && playCallback != null) {
                    playCallback.onEvent(2);
                    return;
                }
                if (programInfo.needsRefresh) {
                    refreshPlayerState();
                    return;
                }
                autoPlay = true;
            } else {
                if (playCallback != null) {
                    playCallback.onEvent(2);
                    return;
                }
            }
        } else if(programInfo.playType == 1 
                || programInfo.playType == 3 
                || programInfo.playType == 5){
            autoPlay = true;
        } else if(programInfo.playType == 6){
            if(playCallback != null){
                playCallback.onEvent(2);
                return;
            }
        }
        
        // With a next video, watch time is reported, a toast is shown and the base finish is
        // skipped. Without one, the base finish runs and no watch time is reported.
        if(autoPlay){
            if(controlView.hasNext()){
                reportWatchTime(true);
                
                ToastManager.getInstance().show(PageNavigator.getStringRes(R.string.play_shortlist_playnext), "", null, 0);
                return;
            }
            StatLogger.logDebug(logTag, "shortVod setPlayFinish false");
        } else {
            reportWatchTime(true);
        }
        
        super.onPlayFinished();
    }
    /**
     * Layers 4 and 5 save or add pendingInfo as a short record, and layer 6 resets view mode.
     * Without a control view nothing runs, including the base call.
     */
    @Override
    public void updateProgressBar(int layerId){
        if(controlView != null){
            switch(layerId){
                case 4:
                    if(pendingInfo != null){
                        AppPrefs.getInstance().saveShortRecord(pendingInfo, true);
                    }
                    break;
                case 5:
                    if(pendingInfo != null){
                        AppPrefs.getInstance().addShortRecord(pendingInfo, true);
                    }
                    break;
                case 6:
                    viewMode = 0;
                    break;
            }
            super.updateProgressBar(layerId);
        }
    }

    /**
     * Sports mode returns empty. Negative positions and positions past the duration return alerts;
     * for example, with a duration of 600, position 700 exceeds it.
     */
    protected String seekWithAlert(int position) {
        String ret = "";

        if (isSportsMode()) {
            return ret;
        }

        if (position < 0) {
            return getStringRes(R.string.alert_seek_less_than_least);
        }

        int duration = player.getDuration();
        if (position > duration) {
            return getStringRes(R.string.alert_seek_exceed_total_time);
        }

        seekTo(position);
        duration = player.getDuration();
        // Only a positive position with a known duration resumes playback, updates the time,
        // enters view mode 2 and posts SeekCallback three seconds later to leave that mode.
        if ((position > 0) && (duration > 0)) {
            if (!player.isPlaying()) {
                togglePlayPause();
            }
            controlView.setCurrentTime(position);
            setViewMode(2);
            isInitialized = true;

            DelayTimer seekTimer = new DelayTimer();
            seekTimer.postAfterDelay(3000L, new SeekCallback(this));
        }

        return ret;
    }

    /**
     * Enters view mode 4 with its two-second hide only when every condition holds. The type check
     * accepts 0 and below, 1, and 3 to 5.
     */
    @Override
    public void startProgressTick() {
        if (isOnlineMode && isMenuEnabled && (programInfo.playType <= 1 
                || programInfo.playType == 3 
                || programInfo.playType == 4 
                || programInfo.playType == 5) 
                && !programInfo.skipPrompt
                && viewMode == 0
                && controlView.canShowControl()) {

            setViewMode(4);
            shortTimer.postAfterDelay(2000L, playFinishHandler);
        }
        super.startProgressTick();
    }

    protected String getStringRes(int resId) {
        return context.getString(resId);
    }
    
    /**
     * For play type 1, the value the view returns for 13, also used as definitionId, is stored in
     * two static fields before the base release.
     */
    @Override
    public void release(){
        if((programInfo != null) && (programInfo.playType == 1)){
            PageConfig.pageId = (Integer)controlView.getVoiceData(13);
            PageState.stateId = (Integer)controlView.getVoiceData(13);
        }
        super.release();
    }
    /**
     * Does nothing in sports mode. Otherwise it toggles only when the player state differs from
     * the request, so repeating a call changes nothing.
     */
    protected void showSourceLabel(boolean show){
        if(isSportsMode()){
        } else if(show && !player.isPlaying()){
            togglePlayPause();
        } else if(!show && player.isPlaying()){
            togglePlayPause();
        }
    }
    /**
     * Returns empty in sports mode or when the target exists; otherwise it returns the no-next or
     * no-previous alert.
     */
    protected String getNavigationAlert(boolean isNext) {
        if (isSportsMode()) {
            return "";
        }
        boolean hasNav = isNext ? controlView.hasNext() : controlView.hasPrev();
        if (hasNav) {
            return "";
        }
        return isNext ? getStringRes(R.string.alert_no_next_video) : getStringRes(R.string.alert_no_pre_video);
    }
    @Override
    protected boolean needsCustomKey(){
        // Returns false with no player or with 60 s or less left (PlayManager gives seconds).
        // Otherwise it stops, restarts the program and returns true: duration 600 at 500 leaves
        // 100, so it restarts.
        if((player == null) 
                || ((player.getDuration() - player.getCurrentPosition()) <= 60)){
            return false;
        } else {
            onStop();
            changeProgram(programInfo, true);
        }
        return true;
    }
}
