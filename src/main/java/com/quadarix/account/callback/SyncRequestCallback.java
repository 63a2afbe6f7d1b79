/*
 * Records the outcome of one sync-list request and decides whether to send it again.
 */
package com.quadarix.account.callback;

import com.quadarix.account.SyncRequest;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.HttpCallback;

class SyncRequestCallback implements HttpCallback {
    final AccountSyncManager owner;

    private final SyncRequest request;

    SyncRequestCallback(AccountSyncManager owner, SyncRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onResult(int resultCode) {
        // Result 2 marks the list complete. A failure raises failCount: at 1 the list is re-sent
        // through the handler under its code, and at 2 it is given up and marked complete.
        // Example: fail, retry, fail gives failCount 2 and completed, and canRetry then returns
        // false if this is history, long-video or kid-music.
        if(resultCode == 2) {
            StatLogger.logDebug("accountlog", "syn  request " + this.request.name + "  success complete");
            this.request.completed = true;
        } else {
            StatLogger.logError("accountlog", "syn  request " + this.request.name + "  fail");
            ++this.request.failCount;
            if(this.request.failCount < 2) {
                StatLogger.logDebug("accountlog", "syn  request " + this.request.name + "  retry");
                this.owner.handler.sendEmptyMessage(this.request.code);
            } else {
                StatLogger.logDebug("accountlog", "syn  request " + this.request.name + "  abandon complete");
                this.request.completed = true;
            }
        }

        // Called after every reply, including retries still pending, so only the reply that
        // completes the last list ends the sync.
        this.owner.checkAllRequestsDone();
    }
}
