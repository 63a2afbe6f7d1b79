/*
 * Runs when a scan's one-hour limit passes and ends it, reporting result 4 with no account through
 * notifyScanResult, which also clears scan state and timers.
 */
package com.quadarix.account.callback;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.DelayedTask;

class ExpireTimerTask implements DelayedTask {
    final AccountManager owner;

    ExpireTimerTask(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        StatLogger.logDebug("accountlog", "--Operation expire! Cancel Scan Operation!");
        this.owner.notifyScanResult(4, null);
    }
}
