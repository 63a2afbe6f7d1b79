/*
 * Like SubtitleShowTask, but posts an HtmlTextTask carrying the text to the subtitle view's UI
 * thread.
 */
package com.quadarix.liveplay;

class SubtitleShowTaskAlt implements Runnable {
    final SubtitleCallbackAlt callback;
    private final String text;
    SubtitleShowTaskAlt(SubtitleCallbackAlt c, String t) {
        callback = c;
        text = t;
    }
    @Override
    public void run() {
        callback.controller.subtitleView.post(new HtmlTextTask(this,text));
    }
}
