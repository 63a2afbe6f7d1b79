/*
 * Passes the result code of an AccountManager login, unchanged, to the result callback of the
 * CodeLoadingView that started it. The code is dropped when that view has no callback.
 */
package com.quadarix.baseView.account;

import com.quadarix.account.callback.HttpResultCallback;

class LoginResultCallback implements HttpResultCallback {
    private final CodeLoadingCallback codeCallback;

    LoginResultCallback(CodeLoadingCallback codeCallback) {
        this.codeCallback = codeCallback;
    }

    @Override
    public void onResult(int result) {
        if (codeCallback.view.callback != null) {
            codeCallback.view.callback.onResult(result);
        }
    }
}
