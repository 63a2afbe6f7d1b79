/*
 * Routes an integer result to the next step of the LoginHelperView. 0 shows the code loading view,
 * 1 shows the account manage view and 2 opens the login error dialog for the current login
 * account. 3 asks the helper callback to retry, and any other value does nothing.
 */
package com.quadarix.baseView.account;

import com.quadarix.account.callback.AccountManager;
import com.quadarix.account.callback.ResultCallback;

class LoginHelperPageCallback implements ResultCallback {
    final LoginHelperView view;

    LoginHelperPageCallback(LoginHelperView view) {
        this.view = view;
    }

    @Override
    public void onResult(int result) {
        switch (result) {
            case 0:
                view.showCodeLoading();
                break;

            case 1:
                view.showAccountManage();
                break;

            case 2:
                AccountManager.showLoginErrorDialog(
                        AccountManager.getInstance().getLoginAccount(), null);
                break;

            case 3:
                if (view.callback != null) {
                    view.callback.onRetry();
                }
                break;
        }
    }
}
