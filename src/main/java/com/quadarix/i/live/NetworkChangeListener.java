/*
 * Acts only when the control is online, is ready or in view mode 0, has its menu enabled, and has
 * auto-hide on or isReady true. It then sends state 19 or 20 to the view, stores isReady and stops
 * the minute timer.
 */
package com.quadarix.i.live;

import com.quadarix.helper.HourlyRefreshTimer;
import com.quadarix.helper.RefreshListener;

class NetworkChangeListener implements RefreshListener {
    final BasePlayControl owner;
    NetworkChangeListener(BasePlayControl owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(boolean isReady) {
        if(owner.isOnlineMode && (owner.isReady || owner.viewMode == 0) && owner.isMenuEnabled && (owner.isAutoHideEnabled || isReady) ) {
            if(isReady){
                owner.controlView.handleState(19);
            } else {
                owner.controlView.handleState(20);
            }
            owner.isReady = isReady;
            HourlyRefreshTimer.getInstance().stopMinute();
        }
    }
}
