/*
 * Handles the reply to the QR-code request sent by AccountManager.startScanQRCode. On success it
 * shows the main image and the optional secondary one, and for type tv it stores the scan id and
 * starts polling and the one-hour expiry. A reply without usable data reports 2, and a failed
 * request marks both views failed and reports 1. Both failure paths end the scan through
 * notifyScanResult.
 */
package com.quadarix.account.callback;

import android.text.TextUtils;

import com.quadarix.account.QrCodeInfo;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;

class QrCodeCallback implements StateListener {
    final AccountManager owner;

    QrCodeCallback(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int code) {
        StatLogger.logDebug("accountlog", "RequestQRCode  CallBack");
        if(code == 2) {
            QrCodeInfo qrInfo = RequestHelper.getInstance().getAccountUser();
            // The main view must still be set; if the scan was stopped meanwhile, resetScanState
            // has cleared it and the reply takes the invalid path.
            if(qrInfo != null && !TextUtils.isEmpty(qrInfo.url) && this.owner.qrCodeView != null) {
                this.owner.qrCodeView.getImageView().setSrc(qrInfo.url);
                if(this.owner.secondaryQrCodeView != null) {
                    this.owner.secondaryQrCodeView.getImageView().setSrc(qrInfo.secondaryUrl);
                }

                // Other types only display the code; nothing here polls for their outcome.
                if("tv".equals(this.owner.qrType)) {
                    this.owner.scanId = qrInfo.scanId;
                    this.owner.startQueryTimer();
                    this.owner.startOperationTimer();
                }
            } else {
                StatLogger.logError("accountlog", "--result invalid");
                this.owner.notifyScanResult(2, null);
            }
        } else {
            StatLogger.logError("accountlog", "--request error ");
            if(this.owner.secondaryQrCodeView != null) {
                this.owner.secondaryQrCodeView.showLoadFailed();
            }

            if(this.owner.qrCodeView != null) {
                this.owner.qrCodeView.showLoadFailed();
            }

            this.owner.notifyScanResult(1, null);
        }

    }
}
