/*
 * Receives subtitle text from the player, logs it and starts a new thread with SubtitleShowTask,
 * which posts SubtitleRenderTask to the subtitle view for display.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.StatLogger;
import com.belravex.model.SubtitleTextListener;

class SubtitleCallback implements SubtitleTextListener {
    final VodPlayController controller;
    SubtitleCallback(VodPlayController c) {
        controller = c;
    }
    @Override
    public void onText(final String text) {
        StatLogger.logDebug("devtag","setSubtitle:"+text);
        new Thread(new SubtitleShowTask(this,text)).start();
    }
}
