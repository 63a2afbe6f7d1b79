/*
 * Maps player event codes onto the owning control's loading, buffering, progress and status state;
 * any code not listed is only logged.
 */
package com.quadarix.i.live;

import android.os.Bundle;

import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;

class PlayEventListener implements PlayerEventReceiver {

    final BasePlayControl owner;
    PlayEventListener(BasePlayControl owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayerEvent(int eventType, Bundle extra) {
        StatLogger.logDebug(owner.logTag, "playEventType:"+eventType);
        StatLogger.logDebug("UrlParseHelper", " eventType:"+eventType);
        switch(eventType){
            case 103:
                owner.isShowLoadingOnPlay = true;
                owner.showLoading(true);
                owner.toggleBufferTimer(false);
                break;
            // Event 105 restarts the buffer timer and clears isSeekShown, which ProgressListener
            // checks before it shows the current time.
            case 105:
                owner.toggleBufferTimer(true);
                owner.isSeekShown = false;
                break;
            // Event 106 marks playback as started: loading ends, progress ticks start, any toast
            // is dismissed, source selection ends, and status 0 goes to playCallback.
            case 106:
                owner.isShowLoadingOnPlay = false;
                owner.showLoading(false);
                owner.onBuffered();
                owner.startProgressTick();
                ToastManager.getInstance().dismiss();
                owner.isSourceSelect = false;
                if(owner.playCallback!=null){
                    owner.playCallback.onPlayStatus(0);
                }
                break;
            case 110:
                if(!owner.needsCustomKey()){
                    owner.onPlayFinished();
                }
                break;
            case 400:
                // Event 400 reads preloadTime with a default of 0 and passes it as buffer
                // progress; it is skipped when the bundle or the view is null.
                if (extra != null) {
                    int preloadTime = extra.getInt("preloadTime", 0);
                    if (owner.controlView != null) {
                        owner.controlView.setBufferProgress(preloadTime);
                    }
                }
                break;
            // Event 109 calls onStart; in SportPlayControl that counts sourceType down and may
            // move playback to the next pending source.
            case 109:
            	owner.onStart();
                break;
            default:
                break;
        }
    }
}
