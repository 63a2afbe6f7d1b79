/*
 * Delayed task that sends state 14 to the control view and moves view mode 4 back to 0, leaving
 * other modes as they are.
 */
package com.quadarix.i.live;

import com.quadarix.model.DelayedTask;

class PlayFinishCallback
implements DelayedTask {
    PlayFinishCallback(ShortVodPlayControl host) {
        this.host = host;
    }
    final ShortVodPlayControl host;
    @Override
    public void run() {
        this.host.controlView.handleState(14);
        if(this.host.viewMode == 4) {
            this.host.viewMode = 0;
        }
    }
}
