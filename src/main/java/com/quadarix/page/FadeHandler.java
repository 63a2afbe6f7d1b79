/*
 * Runs three page actions on the handler's thread, keyed by message what. Code 0 fades the left
 * move message out over 500 ms, 1 shows the tab content, and 2 binds the actor keyword into the
 * actor view; other codes are ignored.
 */
package com.quadarix.page;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;

class FadeHandler extends Handler {
    final AllDetailPage page;

    FadeHandler(AllDetailPage allDetailPage) {
        this.page = allDetailPage;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Alpha runs from fully opaque to transparent. The listener hides the view at the
                // end because the animation alone does not keep the faded state once it finishes.
                AlphaAnimation anim1 = new AlphaAnimation(1.0f, 0.0f);
                anim1.setDuration(500L);
                anim1.setAnimationListener(new FadeOutAnimationListener(this));
                this.page.leftMoveMsg.startAnimation(anim1);
                return;
            case 1:
                this.page.showTabContent();
                return;
            case 2:
                // Both the view and the keyword must be present or the message is dropped. When
                // focus is on the left, the actor view loses focus before rebinding.
                if (this.page.actorDetailView != null && this.page.actorKeyword != null) {
                    if (this.page.focusOnLeft) {
                        this.page.actorDetailView.setFocus(false);
                    }
                    this.page.actorDetailView.bindData(this.page.actorKeyword, this.page.actorLoadListener);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
