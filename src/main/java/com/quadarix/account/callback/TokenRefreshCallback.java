/*
 * Continues AccountManager.checkTokenValidity after a token refresh during login. A returned token
 * is saved under loginAccount's user id and message 1 is posted, and an empty token fails the
 * login with 1. A failed request still posts 1, so the login goes on with the old token.
 */
package com.quadarix.account.callback;

import android.text.TextUtils;

import com.quadarix.account.UserInfo;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;

class TokenRefreshCallback implements StateListener {
    final AccountManager owner;

    TokenRefreshCallback(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int code) {
        StatLogger.logDebug("accountlog", "refreshAccessToken Callback");
        if(code == 2) {
            // The access report is sent for every successful reply, before the token is checked.
            StatLogger.getInstance().reportAccountAccess();
            UserInfo accountPhoto = RequestHelper.getInstance().getAccountQr();
            if(accountPhoto != null && !TextUtils.isEmpty(accountPhoto.accessToken)) {
                StatLogger.logDebug("accountlog", "--refreshAccessToken success! expireTime" + this.owner.formatTime(accountPhoto.expireTime * 1000l));
                this.owner.saveAccountInfo(this.owner.loginAccount.userId, accountPhoto.accessToken, accountPhoto.refreshToken, accountPhoto.expireTime, accountPhoto.tokenExtra, accountPhoto.randKey);
                this.owner.handler.sendEmptyMessage(1);
            } else {
                StatLogger.logDebug("accountlog", "--refreshAccessToken failed! accessToken is empty!");
                this.owner.notifyLoginCallback(1);
            }
        } else {
            StatLogger.logError("accountlog", "--request Error! cannot check valid, let it go.");
            this.owner.handler.sendEmptyMessage(1);
        }

    }
}
