/*
 * Handles the play-info result with the same sourceType countdown as PlayInfoFailListener, but
 * with errorType 1. On result 2 it loads primarySource from RequestHelper and refreshes online
 * info when primarySource has sources.
 */
package com.quadarix.i.live;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;

class PlayInfoResultListener implements StateListener {
    final BasePlayControl owner;
    PlayInfoResultListener(BasePlayControl owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int result) {
        StatLogger.logDebug(owner.logTag, "playInfo result:"+result);
        owner.sourceType--;
        if(result == 2){
        	owner.sourceType = 1;
            owner.errorType = 0;
            owner.primarySource = RequestHelper.getInstance().getPlayInfo();
            // For a sports-mode program of type 6 with fallback channels, the source list is
            // replaced by the first fallback channel alone.
            if(owner.programInfo!=null && owner.programInfo.sportsMode &&owner.programInfo.programType == 6 && 
            		owner.primarySource.fallbackChannels!=null && owner.primarySource.fallbackChannels.size()>0){
                owner.primarySource.sources.clear();
                owner.primarySource.sources.add(owner.primarySource.fallbackChannels.get(0));
            }
            // An empty source list after loading is reported as an error at once, without a retry.
            if(owner.primarySource.sources.size()>0){
                owner.refreshOnlineInfo();
            }else{
                owner.errorType = 1;
                owner.onPlayError(true);
            }
        }else{
            owner.errorType = 1;
            if(owner.sourceType < 0) {
                owner.sourceType = 1;
                owner.onPlayError(true);
            } else {
                owner.toggleStateTimer(true);
            }
        }
    }
}
