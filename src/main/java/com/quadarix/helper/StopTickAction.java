/*
 * Runs when the one-minute timer fires: cancels that timer without re-arming it and reports a
 * non-hour refresh to the listener.
 */
package com.quadarix.helper;

import com.quadarix.model.DelayedTask;

class StopTickAction implements DelayedTask {
    final HourlyRefreshTimer timer;

    StopTickAction(HourlyRefreshTimer hourlyRefreshTimer) {
        this.timer = hourlyRefreshTimer;
    }

    @Override
    public void run() {
        this.timer.scheduleMinute(false);
        this.timer.listener.onRefresh(false);
    }
}
