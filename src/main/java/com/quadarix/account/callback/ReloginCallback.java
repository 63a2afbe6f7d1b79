/*
 * Shows the outcome of the re-login dialog opened by AccountManager.showLoginErrorDialog.
 */
package com.quadarix.account.callback;

import com.eagleapp.screen.R;
import com.quadarix.baseView.account.ScanResultListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;

class ReloginCallback implements ScanResultListener {
    ReloginCallback() {
    }

    @Override
    public void onScanResult(int result) {
        StatLogger.logDebug("accountlog", "Relogin result = " + result);
        String info = "登录成功";
        // Any result other than 200 replaces the fixed success text with the failure string
        // resource and logs out before the toast is shown.
        if(result != 200) {
            info = ToastManager.getInstance().getString(R.string.account_text_loginfailed_otherreason);
            AccountManager.getInstance().logout();
        }

        ToastManager.getInstance().showToast(info, "", null, 0);
    }
}
