/*
 * Runs a DelayedTask once after a delay on the Handler's thread and keeps at most one timeout
 * queued, because every post first calls reset. TimerHandler and TimeoutTask receive this instance
 * and share its fields.
 */
package com.quadarix.model;

import android.os.Handler;

/**
 * 管理时间延时的工具类
 */
public class DelayTimer {
    Handler handler;
    DelayedTask callback = null;  
    boolean pending = false;
    boolean intDelay = false;
    long delayMs = 0;

    private Runnable timeoutTask = new TimeoutTask(this);

    public DelayTimer() {
       handler=new TimerHandler(this);
    }

    public void reset() {
        this.intDelay = false;
        this.pending = false;
        this.callback = null;
        try {
            handler.removeCallbacks(timeoutTask);
        } catch (Exception e) {
        }
    }

    public void postWithDelay(int timeoutSec, DelayedTask callback) {
        postAfterDelay(timeoutSec, callback);
        // Set after the post because the reset inside postAfterDelay clears it.
        this.intDelay = true;
    }

    public void postAfterDelay(long timeoutSec, DelayedTask callback) {
       reset();

        this.delayMs = timeoutSec;       
        this.pending = true;
        this.callback = callback;
        // postDelayed counts milliseconds, so timeoutSec is used as a millisecond value.
        handler.postDelayed(this.timeoutTask, timeoutSec);
    }

    public boolean isPending() {
       
        return this.pending;
    }
}
