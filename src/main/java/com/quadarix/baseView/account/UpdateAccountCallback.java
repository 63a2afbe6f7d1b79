/*
 * Reacts to the account info update request for an AccountSettingView. Result code 2 saves the
 * fetched contact details through AccountManager, reloads the login account into the view and
 * refreshes it; any other code only logs an error.
 */
package com.quadarix.baseView.account;

import com.quadarix.account.UserInfo;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.StateListener;

class UpdateAccountCallback implements StateListener {
    private final AccountSettingView view;

    UpdateAccountCallback(AccountSettingView view) {
        this.view = view;
    }

    @Override
    public void onStateChanged(int resultCode) {
        StatLogger.logDebug("accountlog", "UpdateAccountInfo Callback ");
        if (resultCode == 2) {

            // The fetched account is read from RequestHelper and must be non-null when code 2
            // arrives, since its name is logged straight away.
            UserInfo accountInfo = RequestHelper.getInstance().getAccountMail();
            StatLogger.logDebug("accountlog", "--UpdateAccountInfo success! userName:" + accountInfo.name);

            // save the updated account info
            AccountManager.getInstance().saveAccountContact(accountInfo.userId, accountInfo.name, accountInfo.icon, accountInfo.mail, accountInfo.phone);
            // Reads back from AccountManager after saving, so the view shows the stored record
            // rather than the raw response.
            view.accountInfo = AccountManager.getInstance().getLoginAccount();
            view.refreshAccountInfo();
        } else {
            StatLogger.logError("accountlog", "--UpdateAccountInfo request Error!");
        }
    }
}
