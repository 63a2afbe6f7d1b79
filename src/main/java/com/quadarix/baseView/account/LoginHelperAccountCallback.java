/*
 * Connects the account list inside LoginHelperView to login actions. Adding an account shows the
 * code loading view, and picking one logs it in with a LoginActionCallback; removals are ignored.
 */
package com.quadarix.baseView.account;

import com.quadarix.account.UserInfo;
import com.quadarix.account.callback.AccountManager;

class LoginHelperAccountCallback implements AccountViewCallback {
    final LoginHelperView view;

    LoginHelperAccountCallback(LoginHelperView view) {
        this.view = view;
    }

    @Override
    public void onAddAccount() {
        view.showCodeLoading();
    }

    @Override
    public void onAccountSelected(final UserInfo accountInfo) {
        AccountManager.getInstance().login(accountInfo,
                new LoginActionCallback(this, accountInfo),false,true);
    }

    @Override
    public void onAccountRemoved(String userId) {

    }
}
