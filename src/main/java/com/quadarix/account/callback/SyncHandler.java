/*
 * Runs sync steps on the handler's looper for AccountSyncManager. Message 200 comes from
 * checkAllRequestsDone and finishes the sync. Messages 1, 2, 4, 5, 6, 7 and 8 are SyncRequest
 * codes sent by SyncRequestCallback to re-request one list with a fresh callback.
 */
package com.quadarix.account.callback;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.UserDataHelper;

class SyncHandler extends Handler {
    final AccountSyncManager owner;

    SyncHandler(AccountSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Code 3 has no case because that list is never requested.
        switch(msg.what) {
            case 200:
                // canRetry is true only when history, long-video and kid-music each failed fewer
                // than twice; it is passed on as the success flag.
                this.owner.onSyncComplete(this.owner.canRetry());
                break;
            case 1:
                UserDataHelper.getInstance().requestHistory(this.owner.createRequestCallback(this.owner.history));
                break;
            case 2:
                UserDataHelper.getInstance().requestNormalCollect(this.owner.createRequestCallback(this.owner.longVideoCollect));
                break;
            case 4:
                UserDataHelper.getInstance().requestKidMusicCollect(this.owner.createRequestCallback(this.owner.kidMusicCollect));
                break;
            case 5:
                UserDataHelper.getInstance().requestShortVideoCollect(this.owner.createRequestCallback(this.owner.shortVideoCollect));
                break;
            case 6:
                UserDataHelper.getInstance().requestChannelCollectList(this.owner.createRequestCallback(this.owner.channelCollect));
                break;
            case 7:
                UserDataHelper.getInstance().requestSportReserveList(this.owner.createRequestCallback(this.owner.sportReserve));
                break;
            case 8:
                UserDataHelper.getInstance().requestProgramTag(this.owner.createRequestCallback(this.owner.programTag));
        }

    }
}
