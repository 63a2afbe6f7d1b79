/*
 * Fires RefreshListener on a schedule tied to the server clock, through one shared instance. start
 * reads server time and arms the hour timer to fire 30 seconds past the next full hour.
 * HourTickAction then clears active, reports an hour refresh, arms a one-minute timer and re-arms
 * the hour timer at a flat hour. When the minute timer fires, StopTickAction reports a non-hour
 * refresh without re-arming. setListener must come before the first tick.
 */
package com.quadarix.helper;

import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;

public class HourlyRefreshTimer {
    /**
     * Static, so these values are shared and are rewritten by each start call.
     */
    private static long lastServerTime = 0;
    private static long secondsToNextHour = 0;
    private static volatile HourlyRefreshTimer instance = null;
    /**
     * True from construction and after start until the first hour tick; it selects the interval
     * scheduleHourly uses.
     */
    boolean active;
    private long hourIntervalMs;
    RefreshListener listener;
    private DelayTimer hourTimer = new DelayTimer();
    private DelayTimer minuteTimer = new DelayTimer();
    private DelayedTask hourAction = new HourTickAction(this);
    private DelayedTask minuteAction = new StopTickAction(this);

    private HourlyRefreshTimer() {
        resetState();
    }

    public static HourlyRefreshTimer getInstance() {
        if (instance == null) {
            synchronized (HourlyRefreshTimer.class) {
                if (instance == null) {
                    instance = new HourlyRefreshTimer();
                }
            }
        }
        return instance;
    }

    /**
     * Always cancels the pending hour task first; with restart false that is all it does.
     */
    void scheduleHourly(boolean restart) {
        hourTimer.reset();
        if (restart) {
            if (active) {
                // With the start example below, 3330 s becomes a first wait of 3 330 000 ms.
                hourIntervalMs = secondsToNextHour * 1000;
            } else {
                // normal hourly interval
                hourIntervalMs = 3600000L;
            }
            hourTimer.postAfterDelay((int) hourIntervalMs, hourAction);
        }
    }

    /**
     * Cancels any pending minute task, then with restart arms a single 60 s task.
     */
    final void scheduleMinute(boolean restart) {
        minuteTimer.reset();
        if (restart) {
            minuteTimer.postAfterDelay(60000, minuteAction);
        }
    }

    private void resetState() {
        active = true;
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void start() {
        active = true;
        lastServerTime = TimeServer.getServerMillis();
        // Seconds to the next full hour plus 30: server time 7 500 000 ms is 7500 s, 7500 % 3600 =
        // 300, so 3600 - 300 + 30 = 3330.
        secondsToNextHour = ((3600 - (lastServerTime / 1000) % 3600) + 30);
        scheduleHourly(true);
    }

    public void stopHourly() {
        if (hourTimer != null) {
            hourTimer.reset();
        }
    }

    public void stopMinute() {
        if (minuteTimer != null) {
            minuteTimer.reset();
        }
    }

    /**
     * Cancels both timers; to resume, set a listener again and then call start.
     */
    public void release() {
        listener = null;
        stopHourly();
        stopMinute();
    }
}
