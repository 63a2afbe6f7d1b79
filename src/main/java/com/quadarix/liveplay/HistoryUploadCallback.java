/*
 * Logs the outcome of a history upload for VodPlayController: state 2 is logged as success and
 * every other state as failure; the stored owner is not read here.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;

class HistoryUploadCallback implements StateListener {
    @Override
    public void onStateChanged(int newState) {
        if (newState == 2) {
            StatLogger.logDebug("VodPlayController", "历史记录上传成功");
        } else {
            StatLogger.logDebug("VodPlayController", "历史记录上传失败");
        }
    }

    HistoryUploadCallback(VodPlayController owner) {
        this.owner = owner;
    }

    final VodPlayController owner;
}
