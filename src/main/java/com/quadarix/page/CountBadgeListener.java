/*
 * Updates the page's ball-time display from a state callback, showing a day count when the state
 * is 2 and a fixed "00" otherwise.
 */
package com.quadarix.page;

import com.quadarix.helper.StateListener;
import com.quadarix.helper.UrlRequestHelper;

class CountBadgeListener implements StateListener {
    final WorldCupPage page;

    CountBadgeListener(WorldCupPage worldCupPage) {
        this.page = worldCupPage;
    }

    @Override // com.quadarix.helper.StateListener
    public void onStateChanged(int state) {
        if (state == 2) {
            int count = UrlRequestHelper.getInstance().getWorldCupDateCount();
            // A count of 0 is raised to 1. Positive counts show as-is with flag false, and
            // negative ones show their absolute value with flag true, e.g. -3 becomes "3", true.
            if (count == 0) {
                count = 1;
            }
            if (count > 0) {
                this.page.ballTime.setTime(new StringBuilder(String.valueOf(count)).toString(), false);
            } else {
                this.page.ballTime.setTime(new StringBuilder(String.valueOf(-count)).toString(), true);
            }
        } else {
            this.page.ballTime.setTime("00", true);
        }
    }
}
