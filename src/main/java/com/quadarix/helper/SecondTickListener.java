/*
 * Bridges the player service's minute-change event to TimeServer by posting message 1, skipped
 * while no second callbacks are registered.
 */
package com.quadarix.helper;

import com.belravex.api.time.MinuteChangeListener;

class SecondTickListener implements MinuteChangeListener {
    final TimeServer server;

    SecondTickListener(TimeServer timeServer) {
        this.server = timeServer;
    }

    @Override
    public void onMinuteChanged() {
        if (this.server.secondCallbacks.size() > 0) {
            this.server.handler.sendEmptyMessage(1);
        }
    }
}
