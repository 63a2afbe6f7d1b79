/*
 * Handles the result of logging in to a known account picked from the LoginHelperView's account
 * list. With a helper callback set, code 200 asks it to retry and code 1 opens the login error
 * dialog. A toast follows: the logged-in text for 200 and 2, and the failure text for 1 and any
 * other code. Whatever the code, and even with no callback, the account manage view is hidden
 * afterwards.
 */
package com.quadarix.baseView.account;

import android.view.View;

import com.eagleapp.screen.R;
import com.quadarix.account.UserInfo;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.account.callback.HttpResultCallback;
import com.quadarix.helper.ToastManager;

class LoginActionCallback implements HttpResultCallback {
    final LoginHelperAccountCallback accountCallback;
    /**
     * The account that was tried, passed to the error dialog on code 1.
     */
    private final UserInfo userInfo;

    LoginActionCallback(LoginHelperAccountCallback accountCallback, UserInfo userInfo) {
        this.accountCallback = accountCallback;
        this.userInfo = userInfo;
    }

    @Override
    public void onResult(int result) {
        if (accountCallback.view.callback != null) {
            if (result == 200) {
                accountCallback.view.callback.onRetry();
            } else if (result == 1) {
                AccountManager.showLoginErrorDialog(userInfo, null);
            }

            // Runs after the branch above, so code 1 shows both the dialog and a failure toast.
            switch (result) {
                case 1:
                    // 帐号登录失败
                    String loginResult = ToastManager.getInstance().getString(R.string.account_text_loginfailed_otherreason);
                    ToastManager.getInstance().showToast(loginResult, "", null, 0);
                    break;

                case 2:
                    // 帐号重复登录
                    String sameName = ToastManager.getInstance().getString(R.string.account_text_logined);
                    ToastManager.getInstance().showToast(sameName,"",null,0);
                    break;

                case 200:
                    // 帐号登录成功/重复登录同一个帐号
                    String loginSuccess = ToastManager.getInstance().getString(R.string.account_text_logined);
                    ToastManager.getInstance().showToast(loginSuccess,"",null,0);
                    break;

                default:
                    // 默认的错误码
                    String loginReason = ToastManager.getInstance().getString(R.string.account_text_loginfailed_otherreason);
                    ToastManager.getInstance().showToast(loginReason,"",null,0);
                    break;
            }
        }

        accountCallback.view.accountManageView.setVisibility(View.GONE);
    }
}
