/*
 * Continues AccountManager.login when the stored account has no phone. A good reply stores the
 * fetched contact details and resumes the token check; any other outcome fails the login with
 * result 1.
 */
package com.quadarix.account.callback;

import android.text.TextUtils;

import com.quadarix.account.UserInfo;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;

class LoginInfoCallback implements StateListener {
    final AccountManager owner;

    LoginInfoCallback(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int code) {
        if(code == 2) {
            StatLogger.logDebug("accountlog", "--request AccountInfo success!");
            UserInfo newAccount = RequestHelper.getInstance().getAccountMail();
            if(newAccount != null) {
                StatLogger.logDebug("accountlog", "--request AccountInfo success! userName:" + newAccount.name + ", phone:" + newAccount.phone);
                // An account that still has no phone fails here, so it never reaches the token
                // check.
                if(!TextUtils.isEmpty(newAccount.phone)) {
                    AccountManager.getInstance().saveAccountContact(newAccount.userId, newAccount.name, newAccount.icon, newAccount.mail, newAccount.phone);
                    // Re-reads the account from AppPrefs by the stored login uid instead of using
                    // newAccount, so loginAccount becomes whatever getLoginAccount returns.
                    this.owner.loginAccount = AccountManager.getInstance().getLoginAccount();
                    this.owner.checkTokenValidity(this.owner.loginAccount);
                } else {
                    StatLogger.logDebug("accountlog", "--no regist phone number");
                    this.owner.notifyLoginCallback(1);
                }
            } else {
                this.owner.notifyLoginCallback(1);
            }
        } else {
            StatLogger.logError("accountlog", "--request AccountInfo request Error!");
            this.owner.notifyLoginCallback(1);
        }

    }
}
