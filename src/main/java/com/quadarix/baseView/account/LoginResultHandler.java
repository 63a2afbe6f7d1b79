/*
 * Handles the result of a QR-code scan started by ReloginRequest. Code 200 passes the account to
 * AccountManager.login, whose outcome ScanResultForwarder sends to the dialog, and then hides the
 * dialog. Any other code shows a toast and reports 1 to the dialog.
 */
package com.quadarix.baseView.account;

import com.quadarix.account.UserInfo;
import com.quadarix.account.callback.ScanResultCallback;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.helper.ToastManager;

class LoginResultHandler implements ScanResultCallback {
    final ReloginRequest request;

    LoginResultHandler(ReloginRequest request) {
        this.request = request;
    }

    @Override
    public void onAccountInfo(int result, UserInfo account) {
        String str = "";
        if (200 == result) {
            // 扫码请求同步成功，请求服务器
            AccountManager.getInstance().login(account, new ScanResultForwarder(this), false, false);
            ReloginDialog.getInstance(request.dialog.getContext()).hide();
        } else {
            // Codes other than 1, 2 and 4 leave the toast text empty.
            if (1 == result)
                str = "网络连接不稳定，二维码获取失败";
            else if (2 == result)
                str = "无效的返回值";
            else if (4 == result)
                str = "扫码操作超时";
            ToastManager.getInstance().showToast(str, "", null, 0);
            request.dialog.notifyScanResult(1);
        }
    }
}
