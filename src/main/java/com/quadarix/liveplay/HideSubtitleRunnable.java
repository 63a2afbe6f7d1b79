/*
 * Posted by HideSubtitleTask to the subtitle view's UI queue; it sets the controller's subtitle
 * view to GONE, so it also takes no layout space.
 */
package com.quadarix.liveplay;

import android.view.View;

import com.quadarix.helper.StatLogger;

class HideSubtitleRunnable implements Runnable {
    final HideSubtitleTask task;
    HideSubtitleRunnable(HideSubtitleTask c) {
        task = c;
    }
    @Override
    public void run() {
        StatLogger.logDebug("devtag", "setNoSubtitle```````");
        task.controller.subtitleView.setVisibility(View.GONE);
    }
}
