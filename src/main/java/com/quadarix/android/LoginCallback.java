/*
 * Reacts to the login state reported through KeyDispatcher, where SingleActivity registers it in
 * onCreate. On state 2 it fills the user id, token and account id from RequestHelper's login
 * result when no user key is stored. It then starts SingleActivity.synchronizeData only when
 * AppPrefs holds no access token. Any other state reloads history and collect data from
 * RequestHelper, again only without an access token.
 */
package com.quadarix.android;

import android.text.TextUtils;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.LoginResult;

class LoginCallback implements StateListener {

    final SingleActivity activity;

    LoginCallback(SingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {
        StatLogger.logDebug("StartPage", "-----loginCallback------result：" + state);
        if (state == 2) {
            StatLogger.logDebug("StartPage", "-----login success------");
            // With no stored user key, the user id, token and account id are filled from the player info.
            if (AppPrefs.getInstance().getCurrentUserKey().length() == 0) {
                StatLogger.logDebug("StartPage", "----- have no UserID------");
                LoginResult result = RequestHelper.getInstance().getLoginResult();
                AppPrefs.getInstance().setUserId(result.userId);
                AppPrefs.getInstance().setUserToken(result.accessToken);
                AppPrefs.getInstance().setAccountId(result.accountId);
            } else {
                StatLogger.logDebug("StartPage", "----- have UserID------");
            }

            // With an access token stored, a successful login ends here with no sync, and a failed
            // one triggers no reload below.
            if (TextUtils.isEmpty(AppPrefs.getInstance().getAccessToken())) {
                activity.synchronizeData();
            }
        } else {
            StatLogger.logDebug("StartPage", "-----login failed------");
            if (TextUtils.isEmpty(AppPrefs.getInstance().getAccessToken())) {
                RequestHelper.getInstance().clearHistory(null);
                RequestHelper.getInstance().reloadCollect(null);
            }
        }
    }
}
