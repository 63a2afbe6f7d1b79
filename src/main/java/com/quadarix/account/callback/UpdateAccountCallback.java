/*
 * Listens for the state of an account-info request. When the state is 2, it reads the returned
 * UserInfo from RequestHelper and stores its contact fields through the AccountManager, but only
 * if its user id matches the logged-in account. Every call, success or not, ends by sending
 * message 2 to the manager's handler.
 */
package com.quadarix.account.callback;

import android.text.TextUtils;

import com.quadarix.account.UserInfo;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;

class UpdateAccountCallback implements StateListener {
    final AccountManager accountManager;
    UpdateAccountCallback(AccountManager accountmanager) {
        this.accountManager = accountmanager;
    }

    @Override
    public void onStateChanged(int status) {
        StatLogger.logDebug("accountlog", "UpdateAccountInfo Callback ");
        if (status == 2) {
            UserInfo userinfo = RequestHelper.getInstance().getAccountMail();
            StatLogger.logDebug("accountlog", (new StringBuilder()).append("--UpdateAccountInfo success! userName:").append(userinfo.name).toString());
            // only apply the update if it belongs to the account that is logged in
            if (!TextUtils.isEmpty(userinfo.userId) && userinfo.userId.equals(accountManager.loginAccount.userId)) {
                accountManager.saveAccountContact(userinfo.userId, userinfo.name, userinfo.icon, userinfo.mail, userinfo.phone);
            }
        } else {
            StatLogger.logError("accountlog", "--UpdateAccountInfo request Error!");
        }
        // Sent on both branches, so whatever waits on the handler is released even when the
        // request failed or the update was skipped.
        accountManager.handler.sendEmptyMessage(2);
    }
}
