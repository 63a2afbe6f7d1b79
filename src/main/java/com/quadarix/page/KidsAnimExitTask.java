/*
 * Delayed task for an external launch: it resets the retry timer, then steps grid focus to the
 * requested category.
 */
package com.quadarix.page;

import com.quadarix.model.DelayedTask;

/**
 * 外部唤醒时定位到指定栏目
 */
class KidsAnimExitTask implements DelayedTask{
    final KidsAnimPage page;

    KidsAnimExitTask(KidsAnimPage outerObject) {
        page = outerObject;
    }

    @Override
    public void run() {
        page.retryTimer.reset();
        page.focusPosterWall();
    }
}
