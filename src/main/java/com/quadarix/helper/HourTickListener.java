/*
 * Bridges the player service's day-change event to TimeServer by posting message 3 only while hour
 * callbacks are registered.
 */
package com.quadarix.helper;

import com.belravex.api.time.DayChangeListener;

class HourTickListener implements DayChangeListener {
    final TimeServer server;

    HourTickListener(TimeServer timeServer) {
        this.server = timeServer;
    }

    @Override
    public void onDayChanged() {
        if (this.server.hourCallbacks.size() > 0) {
            this.server.handler.sendEmptyMessage(3);
        }
    }
}
