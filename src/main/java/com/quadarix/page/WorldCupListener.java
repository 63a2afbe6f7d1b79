/*
 * Waits for the World Cup list request to finish; only state 2 with a current item shows the sport
 * view, and other states do nothing.
 */
package com.quadarix.page;

import com.quadarix.helper.StateListener;

/**
 * The World Cup match list has arrived: the sport view is shown with it.
 */
class WorldCupListener implements StateListener {
    final WorldCupPage page;

    WorldCupListener(WorldCupPage page) {
        this.page = page;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 2 && page.currentItem != null) {
            page.showSportView();
        }
    }
}
