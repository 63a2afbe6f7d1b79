/*
 * Each run checks the network once; on success it resets the receiver's timer and starts the
 * launch, otherwise it counts one retry.
 */
package com.quadarix.helper;

import com.quadarix.model.DelayedTask;

/**
 * After boot, checks the network again every 5 s and launches the app once it is up; it gives up
 * after five minutes.
 */
class BootTimerTask implements DelayedTask {
    /**
     * 60 retries at 5 s apiece make 300 s, the five-minute limit.
     */
    private static final int MAX_RETRIES = 60;
    final BootBroadcastReceiver receiver;

    BootTimerTask(BootBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // The timer repeats every 5 s until the app is launched or the retries run out.
        if (ToastManager.getInstance().isNetworkConnected()) {
            this.receiver.timer.reset();
            this.receiver.startLaunchApp();
        } else if (++this.receiver.retryCount >= MAX_RETRIES) {
            this.receiver.timer.reset();
        }
    }
}
