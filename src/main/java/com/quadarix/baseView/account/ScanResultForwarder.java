/*
 * Passes the login's result code to the relogin dialog's notifyScanResult, reached through the
 * LoginResultHandler and its ReloginRequest.
 */
package com.quadarix.baseView.account;

import com.quadarix.account.callback.HttpResultCallback;

class ScanResultForwarder implements HttpResultCallback {
    final LoginResultHandler loginHandler;

    ScanResultForwarder(LoginResultHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    @Override
    public void onResult(int result) {
        loginHandler.request.dialog.notifyScanResult(result);
    }
}
