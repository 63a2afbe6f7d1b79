/*
 * May run on any thread; it posts a HideSubtitleRunnable to the subtitle view so the hide happens
 * on the UI thread.
 */
package com.quadarix.liveplay;

class HideSubtitleTask implements Runnable {
    final VodPlayController controller;
    HideSubtitleTask(VodPlayController c) {
        controller = c;
    }
    @Override
    public void run() {
        controller.subtitleView.post(new HideSubtitleRunnable(this));
    }
}
