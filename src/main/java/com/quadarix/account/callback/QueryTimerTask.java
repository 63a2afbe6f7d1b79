/*
 * Fires after the two-second query delay and polls for the account that scanned, sending the
 * current scanId; AccountInfoCallback handles the reply and re-arms the timer when needed.
 */
package com.quadarix.account.callback;

import com.quadarix.helper.RequestHelper;
import com.quadarix.model.DelayedTask;

class QueryTimerTask implements DelayedTask {
    final AccountManager owner;

    QueryTimerTask(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RequestHelper.getInstance().requestLoginAccountInfo(this.owner.scanId, this.owner.accountInfoCallback);
    }
}
