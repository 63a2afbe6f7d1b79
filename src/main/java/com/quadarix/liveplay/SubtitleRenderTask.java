/*
 * Shows one subtitle text on the subtitle view's UI thread.
 */
package com.quadarix.liveplay;

import android.text.Html;
import android.view.View;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;

class SubtitleRenderTask implements Runnable {
    final SubtitleShowTask task;
    private final String text;
    SubtitleRenderTask(SubtitleShowTask c, String t) {
        task = c;
        text = t;
    }
    @Override
    public void run() {
        // The view is made visible only when the stored subtitle choice is not 0.
        if (AppPrefs.getInstance().getSubtitleChoose() != 0) {
            task.callback.controller.subtitleView.setVisibility(View.VISIBLE);
        }
        // null is passed to setData as is; non-null text is shown only while the player exists and
        // is playing, with newlines turned into <br> so Html.fromHtml keeps the breaks, e.g.
        // "a\nb" renders as two lines.
        if (text == null) {
            StatLogger.logDebug("devtag","null");
            task.callback.controller.subtitleView.setData(text);
        } else if (task.callback.controller.player != null && task.callback.controller.player.isPlaying()) {
            StatLogger.logDebug("devtag",text.replaceAll("\n", "<br>"));
            task.callback.controller.subtitleView.setData(Html.fromHtml(text.replaceAll("\n", "<br>")));
        }
    }
}
