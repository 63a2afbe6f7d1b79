/*
 * Logs whether the praise request succeeded, treating state 2 as success and any other state as
 * failure; the stored listener is not read here.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;

class PraiseResultCallback implements StateListener {
    @Override
    public void onStateChanged(int newState) {
        if (newState == 2) {
            StatLogger.logDebug("VodPlayController", "顶成功");
        } else {
            StatLogger.logDebug("VodPlayController", "顶失败");
        }
    }

    PraiseResultCallback(PlayControlListener owner) {
        this.owner = owner;
    }

    final PlayControlListener owner;
}
