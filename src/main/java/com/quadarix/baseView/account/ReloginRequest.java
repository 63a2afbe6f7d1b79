/*
 * Deferred task, posted by ReloginDialog.showAccount, that starts a QR-code scan into the dialog's
 * code view with the given content. It passes a LoginResultHandler, which reaches the dialog back
 * through this request.
 */
package com.quadarix.baseView.account;

import com.quadarix.account.callback.AccountManager;
import com.quadarix.model.DelayedTask;

/**
 * 请求Dialog显示的二维码
 */
class ReloginRequest implements DelayedTask {
    private final String qrContent;
    final ReloginDialog dialog;

    ReloginRequest(ReloginDialog dialog, String qrContent) {
        this.dialog = dialog;
        this.qrContent = qrContent;
    }

    @Override
    public void run() {
        AccountManager.getInstance().startScanQRCode(dialog.qrCodeView,

                null, "tv", qrContent, "", new LoginResultHandler(this));
    }
}
