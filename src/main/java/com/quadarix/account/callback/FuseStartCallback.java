/*
 * Acts on the choice made in the merge prompt that AccountSyncManager.changeToAccountData shows.
 */
package com.quadarix.account.callback;

import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;

class FuseStartCallback implements PromptDialogSelectListener {
    final AccountSyncManager owner;

    FuseStartCallback(AccountSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int index) {
        // Index 0 skips the merge and syncs at once. Any other index asks the server to merge mac
        // and account data, and SyncFuseCallback then starts the sync whatever the merge result.
        if(0 == index) {
            this.owner.startSync();
        } else {
            StatLogger.logDebug("accountlog", "syn--start Fuse mac and account data----");
            RequestHelper.getInstance().requestSyncMacAndAccountData(this.owner.fuseCallback);
        }

    }
}
