/*
 * Receives the outcome of a QR scan for a CodeLoadingView and turns it into a login attempt or an
 * error toast. On code 200 it compares the scanned user id with the stored login uid. A match
 * shows a duplicate-login toast and reports 2; otherwise it starts an AccountManager login, whose
 * result LoginResultCallback passes on. Codes 1, 2 and 4 get their own messages, any other failure
 * an empty one, and every failure reports 1.
 */
package com.quadarix.baseView.account;

import android.view.View;

import com.quadarix.account.UserInfo;
import com.quadarix.account.callback.ScanResultCallback;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.ToastManager;

class CodeLoadingCallback implements ScanResultCallback {
    final CodeLoadingView view;

    CodeLoadingCallback(CodeLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAccountInfo(int retCode, UserInfo accountInfo) {
        String message = "";
        if (retCode == 200) {
            //检查是否重复登录同一个帐户
            if (accountInfo.userId.equals(AppPrefs.getInstance().getLoginAccountUid())) {
                // It's the same account
                message = "不能重复登录同一个星云帐户";
                ToastManager.getInstance().showToast(message, "",null,0);
                if (view.callback != null) {
                    view.callback.onResult(2);
                }
            } else {
                AccountManager.getInstance().login(
                        accountInfo, new LoginResultCallback(this),true,false);
            }
            view.setVisibility(View.INVISIBLE);
        } else {
            if (retCode == 1)
                message = "网络连接不稳定，二维码获取失败";
            else if (retCode == 2)
                message = "无效的返回值";
            else if (retCode == 4)
                message = "扫码操作超时";

            // Only code 2 hides the view on failure; other failure codes leave it visible.
            if (retCode == 2) {
                view.setVisibility(View.INVISIBLE);
            }

            ToastManager.getInstance().showToast(message, "",null,0);
            if (view.callback != null) {
                view.callback.onResult(1);
            }
        }
    }
}
