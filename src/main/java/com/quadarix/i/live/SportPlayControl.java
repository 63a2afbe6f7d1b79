/*
 * Play control for programs that carry a list of channels. showLoadingAndProgress starts playback
 * on the first channel and fills extras, sourceUrls, pendingUrls and resourceNames from
 * programInfo.channels. sourceUrls and resourceNames feed the menu, while pendingUrls keeps the
 * sources not yet given up. onStart counts sourceType down; once it reaches 0, the next call drops
 * the current source and switches to the first one left, or finishes playback when none are left.
 */
package com.quadarix.i.live;

import android.app.Activity;
import android.view.KeyEvent;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;

import java.util.ArrayList;

public class SportPlayControl extends BasePlayControl {

    /**
     * Channel display names, in the same order as sourceUrls.
     */
    private ArrayList resourceNames = new ArrayList();
    @Override
    public void showLoadingAndProgress() {
        // A null channel list is an error at once; an empty list only initializes the player and
        // returns.
        if(programInfo.channels==null){
            errorType =1;
            onPlayError(true);
            return;
        }
        isSourceSelect = true;
        isOnlineMode = false;
        sourceIndex=0;
        sourceType = 1;
        player.init((Activity) context, playContainer, viewRect);
        if(programInfo.channels.size()==0){
            return;
        }
        currentSource = programInfo.channels.get(sourceIndex);
        StatLogger.logDebug("UrlParseHelper", "SportPlayControl-------setInitControl--");
        reloadCurrentSource();
        pendingUrls.clear();
        extras.clear();
        sourceUrls.clear();
        resourceNames.clear();
        // A repeated source URL keeps only its last channel in extras, but appears twice in
        // sourceUrls and pendingUrls.
        for(int i=0;i<programInfo.channels.size();i++){
            extras.put(programInfo.channels.get(i).source, programInfo.channels.get(i));
            sourceUrls.add(programInfo.channels.get(i).source);
            pendingUrls.add(programInfo.channels.get(i).source);
            resourceNames.add(programInfo.channels.get(i).channelName);
        }
        controlView.updateList(sourceUrls);
        controlView.setSourceList(resourceNames);
        showLoading(true);
    }
    /**
     * Always leaves viewMode at 0. Returns true only from mode 1, the open menu, which is closed
     * and shows loading again if playback is still loading. Modes 5 and 6 send states 6 and 10 and
     * return false, so toggleMenu goes on to open the menu.
     */
    private boolean tryResetView(){
        boolean isResetSuccess = true;
        int result = 0;
        switch(viewMode){
            case 1:
                result = 4;
                if(isShowLoadingOnPlay){
                    viewMode = 0;
                    showLoading(true);
                }
                break;
            case 5: result = 6; isResetSuccess = false; break;
            case 6: result = 10; isResetSuccess = false; break;
            default : isResetSuccess = false; break;
        }
        if(result > 0){
            controlView.handleState(result);
        }
        viewMode = 0;
        return isResetSuccess;
    }
    @Override
    public boolean toggleMenu() {
        if(tryResetView()){
            return true;
        }
        if(viewMode==1){
            return true;
        }
        controlView.setSourceList(resourceNames);
        controlView.setMenuData(5, sourceUrls, null, sid, null, true, false, "");
        controlView.handleCommand(8, sourceIndex);
        controlView.handleCommand(5, aspectMode);
        int playerType = player.getPlayerType();
        controlView.handleCommand(10, playerType);
        setViewMode(1);
        // Loading is hidden while the menu is open; tryResetView shows it again when the menu
        // closes.
        if(isShowLoadingOnPlay){
            showLoading(false);
        }
        return true;
    }
    @Override
    public void onStart() {
        // sourceType is set to 1 by showLoadingAndProgress and onSourceChanged, so the first call
        // only decrements it and restarts the state timer; the next call gives up on the current
        // source.
        if (sourceType>0) {
            sourceType--;
            toggleStateTimer(true);
        }else{
            sourceType = 1;
            int curPlayingIndex = pendingUrls.indexOf(currentSource.source);
            if(curPlayingIndex>=0) {
                pendingUrls.remove(curPlayingIndex);
            }
            if(pendingUrls.size()==0) {
                onPlayFinished();
            } else {
                int index = sourceUrls.indexOf(pendingUrls.get(0));
                onSourceChanged(index);
                ToastManager.getInstance().show(PageNavigator.getStringRes(R.string.play_control_change_resouce_fail), "", null, 0);
            }
        }
    }
    @Override
    public boolean onKeyLeft(KeyEvent event){
        updateSettingsOverlay(false);
        return true;
    }
    @Override
    public boolean onKeyRight(KeyEvent event){
        updateSettingsOverlay(true);
        return true;
    }
    @Override
    public void refreshPlayerState() {
        if (parseResult != null) {

            // pickPlayInfo returns the stream for definitionIndex, or else the one with the lowest
            // definition index; null leaves this call without effect.
            com.belravex.parser2.StreamInfo info = UrlParseManager.getInstance().pickPlayInfo(parseResult.streamInfo, definitionIndex);
            if (info != null) {
                showLoading(true);
                resetPositions();
                definitionIndex = PlayManager.definitionToIndex(info.bitType);
                player.setScaleMode(aspectMode, false);
                String url = ((com.belravex.parser2.MediaSegment) info.segments.get(0)).url;
                player.startPlayUrl(url, parseResult.streamInfo, resumePosition * 1000, context);
                super.refreshPlayerState();
            }
        }
    }
    @Override
    public void onSourceChanged(int index) {
        // An out-of-range index skips the switch but still reaches the superclass call.
        if(index >= 0 && index < sourceUrls.size()) {
            sourceType = 1;
            isSourceSelect = true;
            player.pause();
            sourceIndex = index;
            currentSource = (com.quadarix.model.ChannelInfo) extras.get(sourceUrls.get(index));
            resumePosition = currentPosition;
            definitionIndex = -1;
            showLoading(true);
            StatLogger.logDebug("UrlParseHelper", "SportPlayControl-------setChangeResource---");
            reloadCurrentSource();
        }
        super.onSourceChanged(index);
    }
}
