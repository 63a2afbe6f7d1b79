/*
 * Fills the device-bind QR image for AccountManager.setDeviceBindQRCode. It keeps its own
 * reference to the target view rather than using the manager's scan fields.
 */
package com.quadarix.account.callback;

import com.quadarix.account.QrCodeInfo;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;

class QrImageCallback implements StateListener {
    final AccountManager owner;

    private final ImageLoadView view;

    QrImageCallback(AccountManager owner, ImageLoadView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onStateChanged(int code) {
        // Code 2 shows the fetched info's secondaryUrl; any other code is only logged, leaving the
        // view unchanged.
        if(code == 2) {
            QrCodeInfo qrInfo = RequestHelper.getInstance().getAccountQrInfo();
            this.view.setSrc(qrInfo.secondaryUrl);
        } else {
            StatLogger.logError("accountlog", "request error");
        }

    }
}
