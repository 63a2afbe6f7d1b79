/*
 * Handles each reply to a poll for the account that scanned the login QR code. A result code of 2
 * with a non-empty user id stamps the account with server time, stores it and reports 200 through
 * AccountManager.notifyScanResult, which also ends the scan. Any other reply re-arms the owner's
 * two-second query timer, so polling goes on.
 */
package com.quadarix.account.callback;

import android.text.TextUtils;

import com.quadarix.account.UserInfo;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.TimeServer;

class AccountInfoCallback implements StateListener {
    final AccountManager owner;

    AccountInfoCallback(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int code) {
        StatLogger.logDebug("accountlog", "mRequestAccountInfo  CallBack");
        if(code == 2) {
            UserInfo account = RequestHelper.getInstance().getAccountInfo();
            if(account != null && !TextUtils.isEmpty(account.userId)) {
                // The owner's mail is never null because startScanQRCode maps null to empty. Empty
                // mail stores the whole account with saveAccount, as the add-account log line
                // says. A non-empty mail takes the reLogin path and merges only the user info with
                // saveUserInfo.
                if(TextUtils.isEmpty(this.owner.mail)) {
                    account.timestamp = TimeServer.getServerMillis();
                    AppPrefs.getInstance().saveAccount(account);
                    StatLogger.logDebug("accountlog", "--AddAccount   success!!!   name:" + account.name + " expireTime:" + this.owner.formatTime(account.expireTime * 1000l) + "  openId:" + account.openId);
                    this.owner.notifyScanResult(200, account);
                } else {
                    StatLogger.logDebug("accountlog", "---reLogin   success!!!");
                    account.timestamp = TimeServer.getServerMillis();
                    StatLogger.logDebug("accountlog", "---userid = " + account.userId + ", name = " + account.name + ", phone = " + account.phone + ", photo = " + account.icon);
                    AppPrefs.getInstance().saveUserInfo(account);
                    this.owner.notifyScanResult(200, account);
                }
            } else {
                // Schedules another poll. startQueryTimer skips this when a poll is already
                // pending, so repeated empty replies don't stack timers.
                this.owner.startQueryTimer();
                StatLogger.logError("accountlog", "--no info! wait next");
            }
        } else {
            // A failed request is treated like an empty reply: wait two seconds and poll again.
            this.owner.startQueryTimer();
            StatLogger.logError("accountlog", "--request error, wait next ");
        }

    }
}
