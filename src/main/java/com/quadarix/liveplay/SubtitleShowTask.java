/*
 * Runs on a worker thread and posts a SubtitleRenderTask with the same text to the subtitle view,
 * moving the display onto the UI thread.
 */
package com.quadarix.liveplay;

class SubtitleShowTask implements Runnable {
    final SubtitleCallback callback;
    private final String text;
    SubtitleShowTask(SubtitleCallback c, String t) {
        callback = c;
        text = t;
    }
    @Override
    public void run() {
        callback.controller.subtitleView.post(new SubtitleRenderTask(this,text));
    }
}
