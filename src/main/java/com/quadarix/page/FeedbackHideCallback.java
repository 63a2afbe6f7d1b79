/*
 * Delayed task that hides the detail page's feedback notice when it runs, by passing false to
 * showFeedbackNotice.
 */
package com.quadarix.page;

import com.quadarix.model.DelayedTask;

/**
 * Hides the detail page's feedback notice when its 5 s display time has passed.
 */
class FeedbackHideCallback implements DelayedTask {
    final AllDetailPage page;

    FeedbackHideCallback(AllDetailPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.showFeedbackNotice(false);
    }
}
