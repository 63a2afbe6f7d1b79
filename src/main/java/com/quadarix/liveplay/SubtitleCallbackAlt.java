/*
 * Follows the same path as SubtitleCallback, but the new thread runs SubtitleShowTaskAlt, which
 * posts HtmlTextTask to the subtitle view instead of SubtitleRenderTask.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.StatLogger;
import com.belravex.model.SubtitleTextListener;

class SubtitleCallbackAlt implements SubtitleTextListener {
    final VodPlayController controller;
    SubtitleCallbackAlt(VodPlayController c) {
        controller = c;
    }
    @Override
    public void onText(String text) {
        StatLogger.logDebug("devtag","setSubtitle:"+text);
        new Thread(new SubtitleShowTaskAlt(this,text)).start();
    }
}
