/*
 * Runs when the hour timer fires: it reports an hour refresh and then re-arms both timers.
 */
package com.quadarix.helper;

import com.quadarix.model.DelayedTask;

class HourTickAction implements DelayedTask {
    final HourlyRefreshTimer timer;

    HourTickAction(HourlyRefreshTimer hourlyRefreshTimer) {
        this.timer = hourlyRefreshTimer;
    }

    @Override
    public void run() {
        // Clearing active first makes scheduleHourly below choose the flat one-hour interval
        // instead of the offset to the next hour.
        this.timer.active = false;
        this.timer.listener.onRefresh(true);
        this.timer.scheduleMinute(true);
        this.timer.scheduleHourly(true);
    }
}
