/*
 * Receives the result of the auto-login started in SingleActivity.onCreate and sets the shared
 * AccountManager.debugEnabled flag: false when the state is 200, true for any other state.
 */
package com.quadarix.android;

import com.quadarix.account.callback.AccountManager;
import com.quadarix.account.callback.HttpResultCallback;

class AutoLoginCallback implements HttpResultCallback {

    final SingleActivity activity;

    AutoLoginCallback(SingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int state) {
        if (state == 200) {

            AccountManager.debugEnabled = false;
        } else {

            AccountManager.debugEnabled = true;
        }
    }
}
