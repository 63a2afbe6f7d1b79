/*
 * Handles the reply to the mac and account data merge: success and failure are only logged, and
 * the account sync starts in both cases.
 */
package com.quadarix.account.callback;

import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;

class SyncFuseCallback implements StateListener {
    final AccountSyncManager owner;

    SyncFuseCallback(AccountSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int stateCode) {
        if (stateCode == 2) {
            StatLogger.logDebug("accountlog", "syn--FuseSuccess !----");
        } else {
            StatLogger.logError("accountlog", "syn--FuseFailed----");
        }

        this.owner.startSync();
    }
}
