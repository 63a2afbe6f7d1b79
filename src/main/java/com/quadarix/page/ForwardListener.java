/*
 * Passes every state change unchanged to the page's clearListener.
 */
package com.quadarix.page;

import com.quadarix.helper.StateListener;

class ForwardListener implements StateListener {
    private final HistoryPage page;

    ForwardListener(HistoryPage page) {
        this.page = page;
    }

    @Override
    public void onStateChanged(int state) {
        page.clearListener.onStateChanged(state);
    }
}
