/*
 * Callback for the team score request of WorldCupPage; it shows scores only if the reply succeeded
 * and the page's current item still uses the arrange_team_score layout.
 */
package com.quadarix.page;

import com.quadarix.helper.StateListener;

/**
 * The World Cup score ranks have arrived: they are shown when the current item still shows them.
 */
class TeamScoreListener implements StateListener {
    final WorldCupPage page;

    TeamScoreListener(WorldCupPage page) {
        this.page = page;
    }

    @Override
    public void onStateChanged(int state) {
        // The layout match ignores case, and a null currentItem skips the display.
        if (state == 2 && page.currentItem != null && page.currentItem.layoutType.equalsIgnoreCase("arrange_team_score")) {
            page.showTeamScore();
        }
    }
}
