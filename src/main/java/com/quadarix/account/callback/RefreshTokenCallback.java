/*
 * Finishes AccountManager.getLoginState after an access-token refresh. New tokens are stored under
 * the user id captured when the request was made.
 */
package com.quadarix.account.callback;

import android.text.TextUtils;

import com.quadarix.account.UserInfo;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;

class RefreshTokenCallback implements StateListener {
    final AccountManager owner;
    private final String userId;

    RefreshTokenCallback(AccountManager owner, String userId) {
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void onStateChanged(int code) {
        StatLogger.logDebug("accountlog", "refreshAccessToken Callback");
        // A returned token is saved and state 3 is reported, and an empty token reports 2. A
        // failed request still reports 3, treating the user as logged in.
        if(code == 2) {
            UserInfo account = RequestHelper.getInstance().getAccountQr();
            if(!TextUtils.isEmpty(account.accessToken)) {
                this.owner.saveAccountInfo(this.userId, account.accessToken, account.refreshToken, account.expireTime, account.tokenExtra, account.randKey);
                StatLogger.logDebug("accountlog", "--refresh success!  account login!  expireTime" + this.owner.formatTime(account.expireTime * 1000l));
                this.owner.notifyStatusCallback(3);
            } else {
                StatLogger.logDebug("accountlog", "--refresh failed!  accessToken is empty!");
                this.owner.notifyStatusCallback(2);
            }
        } else {
            StatLogger.logError("accountlog", "--request error! default: account login!");
            this.owner.notifyStatusCallback(3);
        }

    }
}
