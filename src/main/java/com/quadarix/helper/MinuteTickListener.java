/*
 * Bridges the player service's hour-change event to TimeServer by posting message 2, but only
 * while minute callbacks are registered.
 */
package com.quadarix.helper;

import com.belravex.api.time.HourChangeListener;

class MinuteTickListener implements HourChangeListener {
    final TimeServer server;

    MinuteTickListener(TimeServer timeServer) {
        this.server = timeServer;
    }

    @Override
    public void onHourChanged() {
        if (this.server.minuteCallbacks.size() > 0) {
            this.server.handler.sendEmptyMessage(2);
        }
    }
}
