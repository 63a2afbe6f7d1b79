/*
 * Delayed task that runs only when the seek overlay timer is not pending: it resets the press
 * count, stops the hold timer and shows the navigation hint.
 */
package com.quadarix.i.live;

import com.quadarix.model.DelayedTask;

class HintCallback
implements DelayedTask {
    HintCallback(ShortVodPlayControl host) {
        this.host = host;
    }
    @Override
    public void run() {
        if(!host.hintTimer.isPending()) {
            host.retryCount = 0;
            host.toggleKeyHoldTimer(false);
            host.showNextHint(host.autoNext);
        }
    }
    final ShortVodPlayControl host;
}
