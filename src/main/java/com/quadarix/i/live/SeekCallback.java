/*
 * Runs three seconds after a seek with alert. When a control view exists, it sends state 8, resets
 * view mode to 0 and clears isInitialized.
 */
package com.quadarix.i.live;

import com.quadarix.model.DelayedTask;

class SeekCallback
implements DelayedTask {
    SeekCallback(ShortVodPlayControl host) {
        this.host = host;
    }
    final ShortVodPlayControl host;
    @Override
    public void run() {
        if(this.host.controlView != null) {
            this.host.controlView.handleState(8);
            this.host.viewMode = 0;
            this.host.isInitialized = false;
            return;
        }
    }
}
